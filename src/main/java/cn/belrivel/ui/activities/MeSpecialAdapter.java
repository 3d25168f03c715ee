package cn.belrivel.ui.activities;

import android.content.Context;
import android.view.View;

import cn.belrivel.model.MeSpecial;
import cn.belrivel.ui.adapter.RecipeAdapter;

import java.util.List;

/**
 * The rows of MeCenterSpecial, one item_special_center each. Written for this build from its
 * caller, MeCenterSpecial.showSpecials.
 */
class MeSpecialAdapter extends RecipeAdapter<MeSpecial> {

    MeSpecialAdapter(Context context, View listView, List<MeSpecial> items, int layoutId) {
        super(context, listView, items, layoutId);
    }

    @Override
    protected void convert(View row, MeSpecial item, int position) {
    }
}
