package cn.belrivel.ui.activities;

import cn.belrivel.api.comment.CommentApi;
import cn.belrivel.dialog.CommentInputBar;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.model.CommentPo;
import cn.belrivel.util.ToastUtil;

/**
 * Sends the text typed in the input bar as a reply to the target that showReplyInput set, then
 * redraws the talk at its position. Written for this build from its caller,
 * TalkTopicDetail.showReplyInput.
 */
class CommentReplyCallback implements CommentInputBar.ReplyListener {
    private final TalkTopicDetail activity;
    private final int position;

    CommentReplyCallback(TalkTopicDetail activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onReply(String content) {
        CommentInputBar bar = activity.commentInputBar;
        CommentApi.sendComment(bar.talkId, bar.replyToId, bar.parentId, content, null,
                new BaseSubscriber<CommentPo>(null) {
                    @Override
                    public void onSuccess(BaseResult<CommentPo> result) {
                        ToastUtil.show("回复成功");
                        activity.talkAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtil.show("回复失败，请重试~");
                    }
                });
    }
}
