package cn.belrivel.ui.video;

import android.content.pm.ActivityInfo;
import android.view.View;

/** Leaves landscape as the back key does there: back to portrait. */
class ZoomOutClickListener implements View.OnClickListener {
	private final RecipeVideo activity;

	ZoomOutClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bottomBar.setVisibility(View.VISIBLE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
