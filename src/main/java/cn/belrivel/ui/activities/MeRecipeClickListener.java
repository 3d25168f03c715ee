package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.MeRecipe;
import cn.belrivel.ui.adapter.OnItemClickListener;

import java.util.List;

/**
 * A tap on one of the user's recipes. MeRecipe holds no id in this build, so there is no recipe to
 * open yet. Written for this build from its caller, MeCenterRecipe.showRecipes.
 */
class MeRecipeClickListener implements OnItemClickListener {
    private final List<MeRecipe> recipes;

    MeRecipeClickListener(MeCenterRecipe activity, List<MeRecipe> recipes) {
        this.recipes = recipes;
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
