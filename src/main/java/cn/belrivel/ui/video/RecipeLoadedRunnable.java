package cn.belrivel.ui.video;

import android.view.View;

import cn.belrivel.json.JSONObject;
import cn.belrivel.util.SessionTime;

import java.util.Arrays;

/**
 * Back on the main thread after RecipeLoadThread: without the video or its steps the screen says
 * that the network failed; else it shows the recipe's steps and related recipes and prepares the
 * video, after the ad when one is given that wasn't watched today.
 */
class RecipeLoadedRunnable implements Runnable {
	private final RecipeVideo activity;

	RecipeLoadedRunnable(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissProgress();
		activity.loadingProgress.setVisibility(View.GONE);
		if (activity.videoInfo == null || activity.videoSteps == null) {
			activity.errorText.setVisibility(View.VISIBLE);
			activity.errorText.setText("网络异常，请重试");
			return;
		}
		activity.loaded = true;
		activity.headerText.setText(activity.recipe.getName());
		activity.titleView.setText(activity.recipe.getName());
		activity.setupPagers();
		activity.showRelatedRecipes();
		activity.playVideo();
		if (activity.adInfo != null && !watchedToday()) {
			activity.playerContainer.setVisibility(View.GONE);
			activity.adContainer.setVisibility(View.VISIBLE);
			if (activity.adInfo.getUrl() != null && activity.adInfo.getUrl().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif)")) {
				activity.showAdImage();
			} else {
				activity.playAd();
			}
		} else {
			activity.adContainer.setVisibility(View.GONE);
		}
	}

	/** The ad's id is in the list that saveWatchedAd keeps for today. */
	private boolean watchedToday() {
		try {
			JSONObject json = new JSONObject(activity.appPrefs.getWatchedAds(activity));
			return json.getString("time").equals(new SessionTime().getDate())
					&& Arrays.asList(json.getString("watchedAdList").split(",")).contains(activity.adInfo.getAdvid());
		} catch (Exception e) {
			return false;
		}
	}
}
