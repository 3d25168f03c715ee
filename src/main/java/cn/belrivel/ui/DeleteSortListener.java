package cn.belrivel.ui;

import android.content.DialogInterface;

/** The delete dialog's "delete sort": deletes the queued sort and takes its row away. */
class DeleteSortListener implements DialogInterface.OnClickListener {
	private final RecipeSort activity;

	DeleteSortListener(RecipeSort activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SortItem item = activity.sortItems.remove(activity.sortItems.size() - 1);
		activity.deleteSort(item.getId());
		item.removeRow();
	}
}
