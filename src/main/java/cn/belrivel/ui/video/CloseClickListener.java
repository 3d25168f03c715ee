package cn.belrivel.ui.video;

import android.view.View;

/** The close button over the player: hides the step panel and controls, keeping the step bar. */
class CloseClickListener implements View.OnClickListener {
	private final RecipeVideo activity;

	CloseClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeHandler.removeCallbacks(activity.delayedRunnable);
		activity.setControlsVisible(false, true);
	}
}
