/*
 * Binds each MeRecipe into a grid cell sized from the width given at construction, and wires the
 * cell's delete control to the base adapter's delete with that cell's position. The context must
 * be a MeCenterRecipe, whose userId and myUserId decide whether the delete control shows.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.model.MeRecipe;
import cn.belrivel.ui.adapter.RecipeAdapter;
import cn.belrivel.util.ImageLoader;

import java.util.List;

/**
 * The two-column grid of MeCenterRecipe, one item_recipe_center each, half the given width wide:
 * cover and name; the delete control shows on the signed-in user's own recipes.
 */
class MeRecipeAdapter extends RecipeAdapter<MeRecipe> {
    private final int width;

    MeRecipeAdapter(Context context, View listView, List<MeRecipe> items, int layoutId, int width) {
        super(context, listView, items, layoutId);
        this.width = width;
    }

    @Override
    protected void convert(View row, MeRecipe item, final int position) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        // Integer half of the width: 1080 gives 540, and 1081 also gives 540.
        lp.width = width / 2;
        row.setLayoutParams(lp);
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.getName());
        ImageLoader.display(item.getImageid(), (ImageView) row.findViewById(R.id.iv_cover));
        MeCenterRecipe activity = (MeCenterRecipe) context;
        View deleteView = row.findViewById(R.id.tv_delete);
        deleteView.setVisibility(TextUtils.equals(activity.userId, activity.myUserId) ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, so a reused cell deletes the position it shows now.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position);
            }
        });
    }
}
