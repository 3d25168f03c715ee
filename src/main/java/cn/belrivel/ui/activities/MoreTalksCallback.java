/*
 * Reuses LoadTalksCallback.appendList, so talks are only appended and never cleared, and the
 * adapter redraws even when the reply has no list.
 */
package cn.belrivel.ui.activities;

import cn.belrivel.util.JsonParser;
import cn.belrivel.util.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

/**
 * The next talks of a recipe's topic ({"list": [...]}) join the list.
 */
class MoreTalksCallback extends AsyncHttpResponseHandler {
    private final TalkTopicDetail activity;

    MoreTalksCallback(TalkTopicDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        if (map != null) {
            LoadTalksCallback.appendList(activity, map);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.show("加载失败，请重试~");
    }

    @Override
    public void onFinish() {
        // Unlike LoadTalksCallback, this leaves the loading view alone and only ends the pull
        // indicator.
        activity.recyclerView.setPullLoadMoreCompleted();
    }
}
