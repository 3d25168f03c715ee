/*
 * Bound to one comment shown in NonTalkDetailActivity; reply and report take the talk id from the
 * activity's commentPopup, so that popup must be set up before these callbacks run. Delete makes
 * its request off the main thread and goes back to the UI thread to change the comment list and
 * adapter.
 */
package cn.belrivel.ui.activities;

import cn.belrivel.bean.Result;
import cn.belrivel.http.Api;
import cn.belrivel.model.CommentPo;
import cn.belrivel.popup.CommentPopup;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UtilClipBoard;

/**
 * A comment's menu: reply (after the reply checks), copy its text, delete it (it leaves the list
 * when the server answers state 200), report it.
 */
class CommentMenuHandler implements CommentPopup.OnMenuListener {
    private final NonTalkDetailActivity activity;
    private final CommentPo comment;

    CommentMenuHandler(NonTalkDetailActivity activity, CommentPo comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onReply() {
        if (activity.canReply()) {
            activity.showReplyBox(activity.commentPopup.talkId, comment.getUserid(), comment.getUsername(), comment.getId());
        }
    }

    @Override
    public void onCopy() {
        new UtilClipBoard().copy(activity, comment.getText());
        ToastUtil.show("已复制");
    }

    @Override
    public void onDelete() {
        new Thread(() -> {
            final Result result = new Api().deleteComment(activity, comment.getId());
            activity.runOnUiThread(() -> {
                // If the activity's comments list is null, the failure toast shows whatever the
                // server answered.
                if (result != null && result.getState() == 200 && activity.comments != null) {
                    activity.comments.remove(comment);
                    // The whole list is redrawn, since the removed comment's index is not known
                    // here.
                    activity.commentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show("删除失败，请重试~");
                }
            });
        }).start();
    }

    @Override
    public void onReport() {
        TalkMenuHandler.report(activity, activity.commentPopup.talkId, comment.getId());
    }
}
