/*
 * Handles the recipes request for MeCenterRecipe: it writes into the activity's recipes list, then
 * updates its grid, empty view and pull indicator. onFinish runs after success and failure alike.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.MeRecipe;
import cn.belrivel.util.JsonParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * The user's recipes reply ({"list": [...]}): replaces the shown recipes; with none, or with no
 * answer, the empty text shows.
 */
class MeRecipeCallback extends AsyncHttpResponseHandler {
    private final MeCenterRecipe activity;

    MeRecipeCallback(MeCenterRecipe activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        List<MeRecipe> list = null;
        if (map != null && map.get("list") != null) {
            // The list value is turned back into text and read by Gson as MeRecipe objects.
            list = new Gson().fromJson(map.get("list").toString(), new TypeToken<List<MeRecipe>>() {
            }.getType());
        }
        // The list is cleared even when the reply has no list, so such a reply empties the grid.
        activity.recipes.clear();
        if (list != null) {
            activity.recipes.addAll(list);
        }
        activity.showRecipes(activity.recipes);
        activity.emptyView.setVisibility(activity.recipes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A failed request keeps the recipes already shown; the empty text appears only if there
        // were none.
        activity.emptyView.setVisibility(activity.recipes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinish() {
        activity.recyclerView.setPullLoadMoreCompleted();
    }
}
