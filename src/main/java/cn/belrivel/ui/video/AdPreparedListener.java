package cn.belrivel.ui.video;

import android.media.MediaPlayer;

/** The ad video is ready: it plays while its countdown runs. */
class AdPreparedListener implements MediaPlayer.OnPreparedListener {
	private final RecipeVideo activity;

	AdPreparedListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.adVideoView.start();
		activity.startAdCountdown();
	}
}
