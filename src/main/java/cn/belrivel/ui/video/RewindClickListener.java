package cn.belrivel.ui.video;

import android.view.View;

/** 快退: moves the recipe video back ten seconds, not before its start. */
class RewindClickListener implements View.OnClickListener {
	/** One jump, in ms. */
	static final int STEP = 10000;
	private final RecipeVideo activity;

	RewindClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mainVideoView.seekTo(Math.max(0, activity.mainVideoView.getCurrentPosition() - STEP));
	}
}
