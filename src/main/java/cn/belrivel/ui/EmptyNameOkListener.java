package cn.belrivel.ui;

import android.content.DialogInterface;

/** The "sort name can't be empty" dialog's OK: back to editing. */
class EmptyNameOkListener implements DialogInterface.OnClickListener {
	EmptyNameOkListener(RecipeSort activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
