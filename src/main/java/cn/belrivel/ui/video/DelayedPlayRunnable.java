package cn.belrivel.ui.video;

import android.view.View;

/**
 * Runs a second after the recipe video was started: the buffer spinner goes once it plays, and
 * with needDelay the controls are left for a while before they hide.
 */
class DelayedPlayRunnable implements Runnable {
	private final RecipeVideo activity;
	private final boolean needDelay;

	DelayedPlayRunnable(RecipeVideo activity, boolean needDelay) {
		this.activity = activity;
		this.needDelay = needDelay;
	}

	@Override
	public void run() {
		if (activity.mainVideoView.isPlaying()) {
			activity.bufferProgress.setVisibility(View.GONE);
			activity.playIcon.setVisibility(View.GONE);
		}
		if (needDelay) {
			activity.removeHandler.removeCallbacks(activity.delayedRunnable);
			activity.removeHandler.postDelayed(activity.delayedRunnable, HideControlsRunnable.DELAY);
		}
	}
}
