package cn.belrivel.ui.video;

import android.content.DialogInterface;

/** The full-favourites dialog's "取消": closes the dialog. */
class CancelDialogListener implements DialogInterface.OnClickListener {
	CancelDialogListener(RecipeVideo activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
