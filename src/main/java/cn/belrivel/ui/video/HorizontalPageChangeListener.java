package cn.belrivel.ui.video;

import androidx.viewpager.widget.ViewPager;

import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.VideoStepPo;

/**
 * A step page was chosen: the step panel shows it, the other pager follows, and, when the user
 * chose it (not the playing video), the video moves to the step's start.
 */
class HorizontalPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final RecipeVideo activity;

	HorizontalPageChangeListener(RecipeVideo activity) {
		this.activity = activity;
	}

	/** The pager that follows this one. */
	ViewPager otherPager() {
		return activity.verticalPager;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectedStep = position;
		showStep(activity, position);
		if (!activity.busy) {
			activity.cachedIndex = position;
			activity.mainVideoView.seekTo((int) activity.videoSteps.get(position).getStarttime());
		}
		ViewPager other = otherPager();
		if (other.getCurrentItem() != position) {
			boolean busy = activity.busy;
			activity.busy = true;
			other.setCurrentItem(position);
			activity.busy = busy;
		}
	}

	/** The step panel's number and text for the given page: page 0 of ordernum 0 is the materials. */
	static void showStep(RecipeVideo activity, int position) {
		VideoStepPo step = activity.videoSteps.get(position);
		activity.stepNumberText.setText((position + 1) + "/" + activity.videoSteps.size());
		if (step.getOrdernum() == 0) {
			activity.stepDetailText.setText("材料");
		} else {
			StepPo detail = activity.recipe.getStepList().get(step.getOrdernum() - 1);
			activity.stepDetailText.setText(detail.getDetails());
		}
	}
}
