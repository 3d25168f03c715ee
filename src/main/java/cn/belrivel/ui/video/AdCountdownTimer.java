package cn.belrivel.ui.video;

import android.os.CountDownTimer;
import android.view.View;

/** Counts the ad's seconds down on screen; at the end the ad is noted as watched and the recipe video plays. */
class AdCountdownTimer extends CountDownTimer {
	private final RecipeVideo activity;

	AdCountdownTimer(RecipeVideo activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.adCountdownText.setText(" 广告剩余时间" + millisUntilFinished / 1000 + "秒 ");
	}

	@Override
	public void onFinish() {
		if (activity.isFinishing()) {
			return;
		}
		activity.saveWatchedAd();
		endAd(activity);
	}

	/** Leaves the ad for the recipe video. */
	static void endAd(RecipeVideo activity) {
		activity.adShown = true;
		activity.adVideoView.stopPlayback();
		activity.adContainer.setVisibility(View.GONE);
		activity.playerContainer.setVisibility(View.VISIBLE);
		activity.playContentVideo(true);
	}
}
