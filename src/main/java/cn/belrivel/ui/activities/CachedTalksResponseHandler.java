package cn.belrivel.ui.activities;

import cn.belrivel.model.TalkItem;
import cn.belrivel.util.JsonParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * The cached talks reply ({"list": [...]}) is kept in talkItems, the talks the screen has on hand;
 * with no answer the kept ones stay.
 */
class CachedTalksResponseHandler extends AsyncHttpResponseHandler {
    private final TalkActivity activity;

    CachedTalksResponseHandler(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        if (map == null || map.get("list") == null) {
            return;
        }
        List<TalkItem> items = new Gson().fromJson(map.get("list").toString(), new TypeToken<List<TalkItem>>() {
        }.getType());
        if (items != null) {
            activity.talkItems.clear();
            activity.talkItems.addAll(items);
        }
    }
}
