package cn.belrivel.ui.video;

import android.view.View;

/** 快进: moves the recipe video on ten seconds, not past its end. */
class ForwardClickListener implements View.OnClickListener {
	private final RecipeVideo activity;

	ForwardClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int target = activity.mainVideoView.getCurrentPosition() + RewindClickListener.STEP;
		activity.mainVideoView.seekTo(Math.min(target, activity.mainVideoView.getDuration()));
	}
}
