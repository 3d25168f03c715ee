package cn.belrivel.ui.activities;

import android.text.TextUtils;
import android.view.View;

import cn.belrivel.model.CommentPo;
import cn.belrivel.ui.adapter.CommentAdapter;

/**
 * A tap on another user's comment replies to it, after the reply checks; a tap on the user's own
 * comment does nothing.
 */
class CommentItemHandler implements CommentAdapter.OnCommentClickListener {
    private final NonTalkDetailActivity activity;
    private final String selfUid;
    private final String talkId;

    CommentItemHandler(NonTalkDetailActivity activity, String selfUid, String talkId) {
        this.activity = activity;
        this.selfUid = selfUid;
        this.talkId = talkId;
    }

    @Override
    public void onCommentClick(View view, CommentPo comment) {
        if (TextUtils.equals(selfUid, comment.getUserid()) || !activity.canReply()) {
            return;
        }
        activity.showReplyBox(talkId, comment.getUserid(), comment.getUsername(), comment.getId());
    }
}
