package cn.belrivel.ui.activities;

import cn.belrivel.model.MeRecipe;
import cn.belrivel.ui.adapter.RecipeAdapter;

import java.util.List;

/**
 * The delete control of one of the user's own recipes: deletes it by id on the server.
 */
class MeRecipeDeleteListener implements RecipeAdapter.OnDeleteListener {
    private final MeCenterRecipe activity;
    private final List<MeRecipe> recipes;

    MeRecipeDeleteListener(MeCenterRecipe activity, List<MeRecipe> recipes) {
        this.activity = activity;
        this.recipes = recipes;
    }

    @Override
    public void onDelete(int position) {
        if (position >= 0 && position < recipes.size()) {
            activity.deleteRecipe(recipes.get(position).getId(), position);
        }
    }
}
