package cn.belrivel.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.belrivel.model.MeRecipe;
import cn.belrivel.ui.adapter.RecipeAdapter;

import java.util.List;

/**
 * The two-column grid of MeCenterRecipe, one item_recipe_center each, half the given width wide.
 * Written for this build from its caller, MeCenterRecipe.showRecipes.
 */
class MeRecipeAdapter extends RecipeAdapter<MeRecipe> {
    private final int width;

    MeRecipeAdapter(Context context, View listView, List<MeRecipe> items, int layoutId, int width) {
        super(context, listView, items, layoutId);
        this.width = width;
    }

    @Override
    protected void convert(View row, MeRecipe item, int position) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        lp.width = width / 2;
        row.setLayoutParams(lp);
    }
}
