/*
 * Runs as the async HTTP callback for TalkActivity's talk list request and drives the activity's
 * list, lastTalkId and loader bar from each outcome. The library calls onFinish after success or
 * failure, so the pull indicator is closed in both cases.
 */
package cn.belrivel.ui.activities;

import cn.belrivel.model.TalkItem;
import cn.belrivel.util.JsonParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * The talk list reply ({"list": [...]}) replaces the shown talks and keeps the last talk's id; with
 * no answer the retry bar shows.
 */
class TalkListResponseHandler extends AsyncHttpResponseHandler {
    private final TalkActivity activity;

    TalkListResponseHandler(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        List<TalkItem> items = null;
        // A reply that fails to parse or has no "list" leaves items null, so the rows already
        // shown are not cleared here.
        if (map != null && map.get("list") != null) {
            items = new Gson().fromJson(map.get("list").toString(), new TypeToken<List<TalkItem>>() {
            }.getType());
        }
        if (items != null) {
            activity.listItems.clear();
            // An empty list still clears the rows but keeps the previous lastTalkId.
            if (!items.isEmpty()) {
                activity.lastTalkId = items.get(items.size() - 1).getId();
            }
        }
        activity.showTalkItems(items);
        // This reset with an empty message runs after every success, even one with no list.
        activity.showLoader("", true, true, 0);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.showLoader("加载失败，请检查网络", true, false, 0);
    }

    @Override
    public void onFinish() {
        activity.talkRecyclerView.setPullLoadMoreCompleted();
    }
}
