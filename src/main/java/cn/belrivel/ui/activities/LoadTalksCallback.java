package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.TalkItem;
import cn.belrivel.util.JsonParser;
import cn.belrivel.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * A page of a topic's talks ({"description", "image", "list": [...]}). The first page (cursor "0")
 * replaces the list and puts the topic's description on top; later pages append. With no answer a
 * toast tells so.
 */
class LoadTalksCallback extends AsyncHttpResponseHandler {
    private final TalkTopicDetail activity;
    private final String lastTalkId;
    private final String descriptionKey;

    LoadTalksCallback(TalkTopicDetail activity, String lastTalkId) {
        this(activity, lastTalkId, "description");
    }

    LoadTalksCallback(TalkTopicDetail activity, String lastTalkId, String descriptionKey) {
        this.activity = activity;
        this.lastTalkId = lastTalkId;
        this.descriptionKey = descriptionKey;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        if (map == null) {
            return;
        }
        if ("0".equals(lastTalkId)) {
            activity.listItems.clear();
            activity.addDescriptionItem(string(map.get(descriptionKey)), string(map.get("image")), activity.recipeId);
        }
        appendList(activity, map);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.show("加载失败，请重试~");
    }

    @Override
    public void onFinish() {
        activity.loadingView.setVisibility(View.GONE);
        activity.recyclerView.setPullLoadMoreCompleted();
    }

    private static String string(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Appends the talks under "list", if any, and redraws the list. */
    static void appendList(TalkTopicDetail activity, Map<String, Object> map) {
        if (map.get("list") != null) {
            List<TalkItem> talks = new Gson().fromJson(map.get("list").toString(), new TypeToken<List<TalkItem>>() {
            }.getType());
            if (talks != null && !talks.isEmpty()) {
                activity.appendTalks(talks);
            }
        }
        activity.talkAdapter.notifyDataSetChanged();
    }
}
