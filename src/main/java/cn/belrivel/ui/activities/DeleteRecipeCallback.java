package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.util.JsonParser;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

/**
 * The delete reply: with state "200" the recipe leaves the grid at its position; otherwise, or with
 * no answer, a toast tells that the delete failed.
 */
class DeleteRecipeCallback extends AsyncHttpResponseHandler {
    private final MeCenterRecipe activity;
    private final int position;

    DeleteRecipeCallback(MeCenterRecipe activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        if (map == null || !"200".equals(String.valueOf(map.get("state")))
                || position < 0 || position >= activity.recipes.size()) {
            activity.toast("删除失败");
            return;
        }
        activity.recipes.remove(position);
        activity.recipeAdapter.notifyItemRemoved(position);
        activity.emptyView.setVisibility(activity.recipes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.toast("删除失败");
    }
}
