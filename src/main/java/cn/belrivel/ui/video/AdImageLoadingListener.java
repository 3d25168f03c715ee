package cn.belrivel.ui.video;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The image ad: once shown its countdown runs; if it can't be loaded the recipe video plays. */
class AdImageLoadingListener extends SimpleImageLoadingListener {
	private final RecipeVideo activity;

	AdImageLoadingListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.startAdCountdown();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		AdCountdownTimer.endAd(activity);
	}
}
