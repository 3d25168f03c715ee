/*
 * Handles the specials request for MeCenterSpecial: it writes into the activity's specials list,
 * then updates its list, empty view and pull indicator. onFinish runs after success and failure
 * alike.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.MeSpecial;
import cn.belrivel.util.JsonParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * The user's specials reply ({"list": [...]}): replaces the shown specials; with none, or with no
 * answer, the empty text shows.
 */
class MeSpecialCallback extends AsyncHttpResponseHandler {
    private final MeCenterSpecial activity;

    MeSpecialCallback(MeCenterSpecial activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        List<MeSpecial> list = null;
        if (map != null && map.get("list") != null) {
            // The list value is turned back into text and read by Gson as MeSpecial objects.
            list = new Gson().fromJson(map.get("list").toString(), new TypeToken<List<MeSpecial>>() {
            }.getType());
        }
        // The list is cleared even when the reply has no list, so such a reply empties the list.
        activity.specials.clear();
        if (list != null) {
            activity.specials.addAll(list);
        }
        activity.showSpecials(activity.specials);
        activity.emptyView.setVisibility(activity.specials.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A failed request keeps the specials already shown; the empty text appears only if there
        // were none.
        activity.emptyView.setVisibility(activity.specials.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinish() {
        activity.recyclerView.setPullLoadMoreCompleted();
    }
}
