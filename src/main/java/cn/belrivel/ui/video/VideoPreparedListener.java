package cn.belrivel.ui.video;

import android.media.MediaPlayer;
import android.view.View;

/** The recipe video is ready: it plays unless an ad is still to be shown first. */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private final RecipeVideo activity;

	VideoPreparedListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.bufferProgress.setVisibility(View.GONE);
		if (activity.adInfo == null || activity.adShown) {
			activity.playContentVideo(true);
		}
	}
}
