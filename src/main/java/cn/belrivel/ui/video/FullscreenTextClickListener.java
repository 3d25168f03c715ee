package cn.belrivel.ui.video;

import android.view.View;

/** The landscape header's text: shows or hides the step list beside the player. */
class FullscreenTextClickListener implements View.OnClickListener {
	private final RecipeVideo activity;

	FullscreenTextClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean shown = activity.bottomBar.getVisibility() == View.VISIBLE;
		activity.bottomBar.setVisibility(shown ? View.GONE : View.VISIBLE);
	}
}
