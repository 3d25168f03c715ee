package cn.belrivel.ui.video;

import android.media.MediaPlayer;
import android.view.View;

/** The recipe video has ended: the play icon and the controls show and stay. */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private final RecipeVideo activity;

	VideoCompletionListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.removeHandler.removeCallbacks(activity.delayedRunnable);
		activity.playIcon.setVisibility(View.VISIBLE);
		activity.setControlsVisible(true, true);
	}
}
