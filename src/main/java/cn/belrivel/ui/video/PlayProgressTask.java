package cn.belrivel.ui.video;

import android.view.View;

import cn.belrivel.bean.VideoStepPo;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Each second while the recipe video plays: finds the step that the video is in, turns both step
 * pagers to it and shows how far into the step the video is.
 */
class PlayProgressTask extends TimerTask {
	private final RecipeVideo activity;

	PlayProgressTask(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(this::update);
	}

	private void update() {
		ArrayList<VideoStepPo> steps = activity.videoSteps;
		if (!activity.loaded || steps == null || steps.isEmpty() || !activity.mainVideoView.isPlaying()) {
			return;
		}
		activity.bufferProgress.setVisibility(View.GONE);
		int position = activity.mainVideoView.getCurrentPosition();
		int index = 0;
		while (index + 1 < steps.size() && steps.get(index + 1).getStarttime() <= position) {
			index++;
		}
		long start = steps.get(index).getStarttime();
		long end = index + 1 < steps.size() ? steps.get(index + 1).getStarttime()
				: activity.mainVideoView.getDuration();
		activity.stepProgress.setMax((int) Math.max(1, end - start));
		activity.stepProgress.setProgress((int) (position - start));
		if (index != activity.cachedIndex) {
			activity.cachedIndex = index;
			activity.busy = true;
			activity.mainPager.setCurrentItem(index);
			activity.verticalPager.setCurrentItem(index);
			activity.busy = false;
		}
	}
}
