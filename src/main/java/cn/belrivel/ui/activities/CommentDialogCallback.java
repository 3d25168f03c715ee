/*
 * Each instance is bound to one comment and the adapter position of its talk in TalkTopicDetail.
 * Reply and report read the commentDialog's targetId, so the dialog must hold the talk's id before
 * its menu is used. Delete sends its request on a new thread and returns to the UI thread before
 * it touches the talk's comment list and the adapter.
 */
package cn.belrivel.ui.activities;

import cn.belrivel.bean.Result;
import cn.belrivel.dialog.ReplyDialog;
import cn.belrivel.http.Api;
import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkItem;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UtilClipBoard;

/**
 * A comment's menu in a topic: reply opens the input bar on it, copy copies its text, delete and
 * report go to the server; a deleted comment leaves its talk's row.
 */
class CommentDialogCallback implements ReplyDialog.Callback {
    private final TalkTopicDetail activity;
    private final int position;
    private final CommentPo comment;

    /**
     * position indexes talkAdapter; delete looks the talk up again at that position when the
     * server answers.
     */
    CommentDialogCallback(TalkTopicDetail activity, int position, CommentPo comment) {
        this.activity = activity;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onReply() {
        activity.showReplyInput(activity.commentDialog.targetId, comment.getUserid(), comment.getUsername(),
                comment.getId(), position);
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
                // Only state 200 counts as deleted; a null result or any other state leaves the
                // row as it was and shows the retry toast.
                if (result != null && result.getState() == 200) {
                    TalkItem talk = TalkAdapterClickListener.talkAt(activity, position);
                    if (talk != null && talk.getCommentPoList() != null) {
                        talk.getCommentPoList().remove(comment);
                    }
                    activity.talkAdapter.notifyItemChanged(position);
                } else {
                    ToastUtil.show("删除失败，请重试~");
                }
            });
        }).start();
    }

    @Override
    public void onReport() {
        TalkMenuHandler.report(activity, activity.commentDialog.targetId, comment.getId());
    }
}
