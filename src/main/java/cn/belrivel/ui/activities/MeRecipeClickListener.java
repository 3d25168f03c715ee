/*
 * Maps a grid position to the recipe at that index and starts RecipeDetail with its id under
 * "_id".
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.view.View;

import cn.belrivel.model.MeRecipe;
import cn.belrivel.ui.RecipeDetail;
import cn.belrivel.ui.adapter.OnItemClickListener;

import java.util.List;

/**
 * A tap on one of the user's recipes opens it in RecipeDetail.
 */
class MeRecipeClickListener implements OnItemClickListener {
    private final MeCenterRecipe activity;
    /**
     * Read at tap time, so a position refers to whatever this list holds at that moment.
     */
    private final List<MeRecipe> recipes;

    MeRecipeClickListener(MeCenterRecipe activity, List<MeRecipe> recipes) {
        this.activity = activity;
        this.recipes = recipes;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < recipes.size()) {
            Intent intent = new Intent(activity, RecipeDetail.class);
            intent.putExtra("_id", recipes.get(position).getId());
            activity.startActivity(intent);
        }
    }
}
