package cn.belrivel.ui.video;

import android.view.View;

/** Goes on one step page; the page change moves the video to that step. */
class RightButtonClickListener implements View.OnClickListener {
	final RecipeVideo activity;

	RightButtonClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int next = activity.mainPager.getCurrentItem() + 1;
		if (activity.videoSteps != null && next < activity.videoSteps.size()) {
			activity.mainPager.setCurrentItem(next);
		}
	}
}
