package cn.belrivel.ui.adapter;

import android.app.Activity;

import java.util.List;

import cn.belrivel.bean.NewRecipeDetailPo;

/**
 * The recipe rows of NewSelectList: the rows of cn.belrivel.adapter.RecipeListAdapter.
 */
public class RecipeListAdapter extends cn.belrivel.adapter.RecipeListAdapter {

    public RecipeListAdapter(Activity activity, List<NewRecipeDetailPo> list) {
        super(activity, list);
    }
}
