package cn.belrivel.ui.video;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A video recipe of the list opens its video screen. */
class MoreVideoListItemClickListener implements AdapterView.OnItemClickListener {
	private final MoreVideoList activity;

	MoreVideoListItemClickListener(MoreVideoList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row lies past the recipes.
		if (position >= activity.recipeList.getList().size()) {
			return;
		}
		String recipeId = activity.recipeList.getList().get(position).getId();
		activity.startActivity(new Intent(activity, RecipeVideo.class).putExtra("recipeid", recipeId));
	}
}
