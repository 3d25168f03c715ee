package cn.belrivel.ui;

import android.view.View;

/**
 * A sort row's delete button: a row not yet saved just goes; a saved sort is queued for deletion
 * and the delete dialog asks how.
 */
class SortItemClickListener implements View.OnClickListener {
	private final RecipeSort activity;

	SortItemClickListener(RecipeSort activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SortItem item = new SortItem(activity);
		item.setId(String.valueOf(v.getContentDescription()));
		if (item.getId().length() == 0) {
			View row = (View) v.getParent();
			activity.itemViews.remove(row);
			activity.itemContainer.removeView(row);
			return;
		}
		item.setAction("delete");
		activity.sortItems.add(item);
		activity.showDeleteDialog();
	}
}
