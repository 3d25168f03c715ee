/*
 * Binds each MeSpecial's name to tv_name and loads its image id into iv_cover. Unlike
 * MeRecipeAdapter, it sets no cell size and adds no delete control.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.model.MeSpecial;
import cn.belrivel.ui.adapter.RecipeAdapter;
import cn.belrivel.util.ImageLoader;

import java.util.List;

/**
 * The rows of MeCenterSpecial, one item_special_center each: cover and name.
 */
class MeSpecialAdapter extends RecipeAdapter<MeSpecial> {

    MeSpecialAdapter(Context context, View listView, List<MeSpecial> items, int layoutId) {
        super(context, listView, items, layoutId);
    }

    /**
     * Each row shows only the fields of its own item.
     */
    @Override
    protected void convert(View row, MeSpecial item, int position) {
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.getName());
        ImageLoader.display(item.getImageid(), (ImageView) row.findViewById(R.id.iv_cover));
    }
}
