package cn.belrivel.ui;

import android.content.DialogInterface;

/** The "save changes?" dialog's cancel: leaves without saving. */
class DiscardChangesListener implements DialogInterface.OnClickListener {
	private final RecipeSort activity;

	DiscardChangesListener(RecipeSort activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
