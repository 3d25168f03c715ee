package cn.belrivel.ui;

import android.view.View;

/** RecipeSort's save button: checks and sends the edited sorts. */
class SaveSortListener implements View.OnClickListener {
	private final RecipeSort activity;

	SaveSortListener(RecipeSort activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveChanges();
	}
}
