package cn.belrivel.ui.video;

import android.content.pm.ActivityInfo;
import android.view.View;

/** 放大: turns the screen to landscape, where the player fills it. */
class ZoomInClickListener implements View.OnClickListener {
	private final RecipeVideo activity;

	ZoomInClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
}
