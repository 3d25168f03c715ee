package cn.belrivel.ui.activities;

import android.app.Activity;

import cn.belrivel.http.Api;
import cn.belrivel.popup.CommentPopup;
import cn.belrivel.util.ToastUtil;

/**
 * The talk's menu (no reply or copy in talk mode): the author deletes the talk and the screen
 * closes; others report it.
 */
class TalkMenuHandler implements CommentPopup.OnMenuListener {
    private final NonTalkDetailActivity activity;
    private final String talkId;

    TalkMenuHandler(NonTalkDetailActivity activity, String talkId) {
        this.activity = activity;
        this.talkId = talkId;
    }

    @Override
    public void onReply() {
    }

    @Override
    public void onCopy() {
    }

    @Override
    public void onDelete() {
        new Thread(() -> {
            new Api().deleteMyWeibo(talkId, activity);
            activity.runOnUiThread(activity::finish);
        }).start();
    }

    @Override
    public void onReport() {
        report(activity, talkId, "");
    }

    /** Reports the talk, or its comment when commentId is set, and tells whether it was sent. */
    static void report(Activity activity, String talkId, String commentId) {
        new Thread(() -> {
            String re = new Api().sentWeiboReport(talkId, "", commentId, activity);
            activity.runOnUiThread(() -> ToastUtil.show(re != null && re.length() > 0 ? "举报成功" : "举报失败"));
        }).start();
    }
}
