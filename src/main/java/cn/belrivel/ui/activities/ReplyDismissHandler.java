/*
 * Sends one comment per reply. The talk, user and parent ids are read from the activity's
 * replyPopup at send time. The result is bound to the activity's lifecycle through BaseSubscriber,
 * and on success the comment is appended to the activity's comments and commentAdapter is redrawn.
 */
package cn.belrivel.ui.activities;

import cn.belrivel.api.comment.CommentApi;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.model.CommentPo;
import cn.belrivel.popup.ReplyPopup;
import cn.belrivel.util.ToastUtil;

/**
 * Sends the text typed in the reply box to the target that showReplyBox set; the sent comment joins
 * the list, a failure shows a toast.
 */
class ReplyDismissHandler implements ReplyPopup.OnReplyListener {
    private final NonTalkDetailActivity activity;

    ReplyDismissHandler(NonTalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReply(String content) {
        ReplyPopup popup = activity.replyPopup;
        CommentApi.sendComment(popup.talkId, popup.userId, popup.parentId, content, null,
                new BaseSubscriber<CommentPo>(activity.getLifecycle()) {
                    @Override
                    public void onSuccess(BaseResult<CommentPo> result) {
                        // The comment is added only when the server returned one and the list
                        // exists; the success toast shows either way.
                        if (result.getData() != null && activity.comments != null) {
                            activity.comments.add(result.getData());
                            activity.commentAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.show("回复成功");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Every failure gives the same toast, whatever the code and message.
                        ToastUtil.show("回复失败，请重试~");
                    }
                });
    }
}
