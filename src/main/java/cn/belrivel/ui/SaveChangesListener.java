package cn.belrivel.ui;

import android.content.DialogInterface;

/** The "save changes?" dialog's save: checks and sends the edited sorts. */
class SaveChangesListener implements DialogInterface.OnClickListener {
	private final RecipeSort activity;

	SaveChangesListener(RecipeSort activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveChanges();
	}
}
