package cn.belrivel.ui.video;

import android.os.Handler;
import android.os.Message;

import cn.belrivel.bean.VideoStepPo;

/** The step pages were built: shows the number of steps and the current page in the step panel. */
class StepViewsHandler extends Handler {
	private final RecipeVideo activity;

	StepViewsHandler(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int count = 0;
		for (VideoStepPo step : activity.videoSteps) {
			if (step.getOrdernum() > 0) {
				count++;
			}
		}
		activity.stepCountText.setText("共" + count + "步");
		if (!activity.videoSteps.isEmpty()) {
			HorizontalPageChangeListener.showStep(activity, activity.mainPager.getCurrentItem());
		}
	}
}
