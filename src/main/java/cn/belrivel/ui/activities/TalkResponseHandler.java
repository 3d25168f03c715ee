package cn.belrivel.ui.activities;

import cn.belrivel.model.TalkItem;
import cn.belrivel.util.JsonParser;
import cn.belrivel.util.ToastUtil;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

/**
 * The talk detail reply ({"data": {talk}}) fills the screen; with no talk, or no answer, a toast
 * tells so and the views stay empty.
 */
class TalkResponseHandler extends AsyncHttpResponseHandler {
    private final NonTalkDetailActivity activity;

    TalkResponseHandler(NonTalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        TalkItem item = null;
        if (map != null && map.get("data") != null) {
            item = new Gson().fromJson(map.get("data").toString(), TalkItem.class);
        }
        if (item == null) {
            ToastUtil.show("加载失败，请重试~");
            return;
        }
        activity.talkItem = item;
        activity.bindTalk(item);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.show("加载失败，请重试~");
    }
}
