package cn.belrivel.ui;

import android.view.View;

import cn.belrivel.R;

/** One change RecipeSort makes to a sort: its action ("add", "update", "delete"), id and name. */
class SortItem {
	private final RecipeSort activity;
	private String action;
	private String id = "";
	private String name = "";

	SortItem(RecipeSort activity) {
		this.activity = activity;
	}

	String getAction() {
		return action;
	}

	void setAction(String action) {
		this.action = action;
	}

	String getId() {
		return id;
	}

	void setId(String id) {
		this.id = id;
	}

	String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	/** Takes this sort's row off the screen. */
	void removeRow() {
		for (View row : activity.itemViews) {
			if (id.equals(String.valueOf(row.findViewById(R.id.iv_cleardata).getContentDescription()))) {
				activity.itemViews.remove(row);
				activity.itemContainer.removeView(row);
				return;
			}
		}
	}
}
