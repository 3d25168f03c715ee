/*
 * The input bar carries the reply target (talkId, replyToId, parentId) that showReplyInput set,
 * and this listener reads it when the user sends. On success the comment the server returns is
 * appended to the talk found at position, and only that row is redrawn; a failure shows a retry
 * toast and changes nothing.
 */
package cn.belrivel.ui.activities;

import cn.belrivel.api.comment.CommentApi;
import cn.belrivel.dialog.CommentInputBar;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkItem;
import cn.belrivel.util.ToastUtil;

import java.util.ArrayList;

/**
 * Sends the text typed in the input bar as a reply to the target that showReplyInput set; the sent
 * comment joins the talk at its position.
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
                        // The talk is looked up again when the answer comes; if position holds no
                        // talk, the toast and redraw still happen but nothing is added.
                        TalkItem talk = TalkAdapterClickListener.talkAt(activity, position);
                        if (talk != null && result.getData() != null) {
                            // A talk with no comments yet gets an empty list first, so the add
                            // never meets null.
                            if (talk.getCommentPoList() == null) {
                                talk.setCommentPoList(new ArrayList<CommentPo>());
                            }
                            talk.getCommentPoList().add(result.getData());
                        }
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
