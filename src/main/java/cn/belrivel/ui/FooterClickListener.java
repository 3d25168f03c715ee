package cn.belrivel.ui;

import android.view.View;

/** MineRecipeActivity's "more" footer: loads the next page. */
class FooterClickListener implements View.OnClickListener {
	private final MineRecipeActivity activity;

	FooterClickListener(MineRecipeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadRecipes();
	}
}
