package cn.belrivel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.belrivel.bean.ContentBean;

/** A recipe of MineRecipeActivity's list opens its detail. */
class RecipeItemClickListener implements AdapterView.OnItemClickListener {
	private final MineRecipeActivity activity;

	RecipeItemClickListener(MineRecipeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row lies past the recipes.
		if (position >= activity.recipeList.getList().size()) {
			return;
		}
		ContentBean recipe = activity.recipeList.getList().get(position);
		activity.startActivity(new Intent(activity, RecipeDetail.class).putExtra("_id", recipe.getId()));
	}
}
