package cn.belrivel.ui;

import android.content.DialogInterface;

/** The "sort name can't be empty" dialog's OK: back to editing. */
class EmptyNameOkListener implements DialogInterface.OnClickListener {
	private final RecipeSort activity;

	EmptyNameOkListener(RecipeSort activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
