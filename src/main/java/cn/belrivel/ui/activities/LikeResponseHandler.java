package cn.belrivel.ui.activities;

import cn.belrivel.model.TalkItemLikeState;
import cn.belrivel.util.JsonParser;
import cn.belrivel.util.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

/**
 * The like reply: with state "200" the talk's like flag and count change ("1" adds one, "0" takes
 * one away) and the talk is drawn again; otherwise a toast tells it failed.
 */
class LikeResponseHandler extends AsyncHttpResponseHandler {
    private final NonTalkDetailActivity activity;
    private final String yesOrNo;
    private final int likenum;

    LikeResponseHandler(NonTalkDetailActivity activity, String yesOrNo, int likenum) {
        this.activity = activity;
        this.yesOrNo = yesOrNo;
        this.likenum = likenum;
    }

    @Override
    public void onSuccess(String content) {
        Map<String, Object> map = JsonParser.parseMap(content);
        TalkItemLikeState likeState = activity.talkItem == null ? null : activity.talkItem.getTalkLikeWebPo();
        if (map == null || !"200".equals(String.valueOf(map.get("state"))) || likeState == null) {
            ToastUtil.show("操作失败，请重试~");
            return;
        }
        likeState.setIsLike(yesOrNo);
        likeState.setLikenum(String.valueOf(Math.max(0, "1".equals(yesOrNo) ? likenum + 1 : likenum - 1)));
        activity.bindTalk(activity.talkItem);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.show("操作失败，请重试~");
    }
}
