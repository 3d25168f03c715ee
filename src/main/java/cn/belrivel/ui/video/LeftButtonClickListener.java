package cn.belrivel.ui.video;

import android.view.View;

/** Goes back one step page; the page change moves the video to that step. */
class LeftButtonClickListener implements View.OnClickListener {
	final RecipeVideo activity;

	LeftButtonClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int current = activity.mainPager.getCurrentItem();
		if (current > 0) {
			activity.mainPager.setCurrentItem(current - 1);
		}
	}
}
