package cn.belrivel.ui.activities;

import cn.belrivel.model.MeRecipe;
import cn.belrivel.ui.adapter.RecipeAdapter;

import java.util.List;

/**
 * The delete control of one of the user's own recipes. MeRecipe holds no id in this build, so
 * deleteRecipe has nothing to send yet. Written for this build from its caller,
 * MeCenterRecipe.showRecipes.
 */
class MeRecipeDeleteListener implements RecipeAdapter.OnDeleteListener {
    private final List<MeRecipe> recipes;

    MeRecipeDeleteListener(MeCenterRecipe activity, List<MeRecipe> recipes) {
        this.recipes = recipes;
    }

    @Override
    public void onDelete(int position) {
    }
}
