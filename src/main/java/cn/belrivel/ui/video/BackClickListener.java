package cn.belrivel.ui.video;

import android.view.View;

/** RecipeVideo's back button: closes the screen. */
class BackClickListener implements View.OnClickListener {
	private final RecipeVideo activity;

	BackClickListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
