package cn.belrivel.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.UserWeiboPo;

/**
 * The search result rows of RecipeFragment: the rows of SearchRecipeAdapter.
 */
public class RecipeAdapter extends SearchRecipeAdapter {

    public RecipeAdapter(Context context, List<ContentBean> data, Map<String, UserWeiboPo> map) {
        super(context, data, map);
    }
}
