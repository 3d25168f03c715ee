package cn.belrivel.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.belrivel.ui.RecipeDetail;

/**
 * A tap on a recipe row opens that recipe. The header takes position 0, so row n holds recipe
 * n - 1; a tap on the header opens nothing.
 */
class RecipeItemClickHandler implements AdapterView.OnItemClickListener {
    private final NewSelectList activity;

    RecipeItemClickHandler(NewSelectList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - 1;
        if (index < 0 || index >= activity.recipeDetails.size()) {
            return;
        }
        Intent intent = new Intent(activity, RecipeDetail.class);
        intent.putExtra("_id", activity.recipeDetails.get(index).getId());
        activity.startActivity(intent);
    }
}
