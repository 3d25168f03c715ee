package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.util.JsonParser;
import cn.belrivel.util.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

/**
 * The topic of a recipe ({"desc", "image", "list": [...]}): replaces the list with its description
 * and first talks. With no answer a toast tells so. Written for this build from its caller,
 * TalkTopicDetail.loadTopicInfo.
 */
class TopicInfoCallback extends AsyncHttpResponseHandler {
    private final TalkTopicDetail activity;

    TopicInfoCallback(TalkTopicDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        if (map == null) {
            return;
        }
        activity.listItems.clear();
        activity.addDescriptionItem(LoadTalksCallback.string(map.get("desc")),
                LoadTalksCallback.string(map.get("image")), activity.recipeId);
        LoadTalksCallback.appendList(activity, map);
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
}
