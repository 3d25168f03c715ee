/*
 * Drives the event list from one request: onSuccess parses the reply and replaces the events,
 * onFailure only updates the empty text, and onFinish ends the pull-to-refresh state after either
 * of them.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.EventPo;
import cn.belrivel.util.JsonParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * The event list reply ({"list": [...]}): replaces the shown events; with none, or with no
 * answer, the empty text shows.
 */
class EventListCallback extends AsyncHttpResponseHandler {
    private final EventActivity activity;

    EventListCallback(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        List<EventPo> list = null;
        if (map != null && map.get("list") != null) {
            list = new Gson().fromJson(map.get("list").toString(), new TypeToken<List<EventPo>>() {
            }.getType());
        }
        // The old events are cleared even when the reply could not be parsed, so an unreadable
        // reply leaves an empty list with the empty text showing.
        activity.events.clear();
        if (list != null) {
            activity.events.addAll(list);
        }
        activity.eventAdapter.notifyDataSetChanged();
        activity.emptyView.setVisibility(activity.events.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A failed request keeps the events already shown and only updates the empty text to match
        // them.
        activity.emptyView.setVisibility(activity.events.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinish() {
        activity.recyclerView.setPullLoadMoreCompleted();
    }
}
