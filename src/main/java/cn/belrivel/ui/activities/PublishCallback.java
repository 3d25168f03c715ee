package cn.belrivel.ui.activities;

import android.content.Intent;

import cn.belrivel.util.JsonParser;
import cn.belrivel.util.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

/**
 * The publish reply: with state "200" the talk lists are told to update ("update_talk") and the
 * screen closes; otherwise, or with no answer, it stays open with a toast.
 */
class PublishCallback extends AsyncHttpResponseHandler {
    private final PublishActivity1 activity;

    PublishCallback(PublishActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        if (map != null && "200".equals(String.valueOf(map.get("state")))) {
            ToastUtil.show("发布成功");
            activity.sendBroadcast(new Intent("update_talk"));
            activity.finish();
        } else {
            ToastUtil.show("发布失败，请重试~");
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.show("发布失败，请重试~");
    }
}
