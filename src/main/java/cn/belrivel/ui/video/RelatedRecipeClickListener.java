/*
 * Each related recipe row under the video gets its own listener holding that recipe, so a tap
 * opens RecipeDetail with that recipe's id as the "_id" extra.
 */
package cn.belrivel.ui.video;

import android.content.Intent;
import android.view.View;

import cn.belrivel.bean.ContentBean;
import cn.belrivel.ui.RecipeDetail;

/** A related recipe under the video opens its detail. */
class RelatedRecipeClickListener implements View.OnClickListener {
	private final RecipeVideo activity;
	private final ContentBean recipe;

	RelatedRecipeClickListener(RecipeVideo activity, ContentBean recipe) {
		this.activity = activity;
		this.recipe = recipe;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RecipeDetail.class).putExtra("_id", recipe.getId()));
	}
}
