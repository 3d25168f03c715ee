package cn.belrivel.ui;

import android.view.View;

import cn.belrivel.R;

/** RecipeSort's "add" row: appends an empty, not yet saved sort (no id) to edit. */
class AddSortListener implements View.OnClickListener {
	private final RecipeSort activity;

	AddSortListener(RecipeSort activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View row = activity.inflater.inflate(R.layout.recipe_sort_item, null);
		row.findViewById(R.id.et_sort_name).setContentDescription("");
		row.findViewById(R.id.iv_cleardata).setContentDescription("");
		row.findViewById(R.id.iv_cleardata).setOnClickListener(new SortItemClickListener(activity));
		activity.itemViews.add(row);
		activity.itemContainer.addView(row);
	}
}
