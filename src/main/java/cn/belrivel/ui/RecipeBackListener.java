package cn.belrivel.ui;

import android.view.View;

/** MineRecipeActivity's back area: closes the screen. */
class RecipeBackListener implements View.OnClickListener {
	private final MineRecipeActivity activity;

	RecipeBackListener(MineRecipeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
