package cn.belrivel.ui.video;

import android.view.View;

/** Pauses the recipe video, or plays it on; the play icon shows while it is paused. */
class ToggleTextClickListener implements View.OnClickListener {
	private final RecipeVideo activity;

	ToggleTextClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mainVideoView.isPlaying()) {
			activity.mainVideoView.pause();
			activity.playIcon.setVisibility(View.VISIBLE);
		} else if (activity.loaded) {
			activity.playIcon.setVisibility(View.GONE);
			activity.playContentVideo(false);
		}
	}
}
