package cn.belrivel.ui.video;

import android.view.MotionEvent;
import android.view.View;

/** While the step pages are touched the controls stay; they hide a while after the last touch. */
class HorizontalPagerTouchListener implements View.OnTouchListener {
	private final RecipeVideo activity;

	HorizontalPagerTouchListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.removeHandler.removeCallbacks(activity.delayedRunnable);
		activity.removeHandler.postDelayed(activity.delayedRunnable, HideControlsRunnable.DELAY);
		return false;
	}
}
