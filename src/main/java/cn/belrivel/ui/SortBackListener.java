package cn.belrivel.ui;

import android.view.View;

/** RecipeSort's back area: asks, as the back key does, whether to save the changes. */
class SortBackListener implements View.OnClickListener {
	private final RecipeSort activity;

	SortBackListener(RecipeSort activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSaveDialog();
	}
}
