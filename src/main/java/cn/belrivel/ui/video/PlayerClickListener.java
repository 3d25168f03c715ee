package cn.belrivel.ui.video;

import android.view.View;

/** A tap on the player shows the step panel and controls; they hide again after a while. */
class PlayerClickListener implements View.OnClickListener {
	private final RecipeVideo activity;

	PlayerClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setControlsVisible(true, false);
		activity.removeHandler.removeCallbacks(activity.delayedRunnable);
		activity.removeHandler.postDelayed(activity.delayedRunnable, HideControlsRunnable.DELAY);
	}
}
