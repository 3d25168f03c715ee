package cn.belrivel.ui;

import android.content.DialogInterface;

/** The delete dialog's cancel: the queued deletion is dropped. */
class CancelDeleteListener implements DialogInterface.OnClickListener {
	private final RecipeSort activity;

	CancelDeleteListener(RecipeSort activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sortItems.remove(activity.sortItems.size() - 1);
		dialog.dismiss();
	}
}
