/*
 * Works out the two permissions the comment menu needs by comparing the current user's id with the
 * comment's writer and the talk's author, then hands both flags to showCommentMenu with the talk
 * id and the comment.
 */
package cn.belrivel.ui.activities;

import android.text.TextUtils;
import android.view.View;

import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkItem;
import cn.belrivel.ui.adapter.CommentAdapter;

/**
 * A long press on a comment opens its menu; its writer and the talk's author may delete it.
 */
class CommentItemLongHandler implements CommentAdapter.OnCommentLongClickListener {
    private final NonTalkDetailActivity activity;
    private final String selfUid;
    private final String talkId;
    private final TalkItem talkItem;

    CommentItemLongHandler(NonTalkDetailActivity activity, String selfUid, String talkId, TalkItem talkItem) {
        this.activity = activity;
        this.selfUid = selfUid;
        this.talkId = talkId;
        this.talkItem = talkItem;
    }

    @Override
    public void onCommentLongClick(View view, CommentPo comment) {
        // An empty selfUid, as with no logged-in user, makes both flags false, so an empty id can
        // never match an empty writer or author id.
        boolean isSelf = !TextUtils.isEmpty(selfUid) && TextUtils.equals(selfUid, comment.getUserid());
        boolean isMoved = !TextUtils.isEmpty(selfUid) && TextUtils.equals(selfUid, talkItem.getUserid());
        activity.showCommentMenu(talkId, comment.getId(), isSelf, isMoved, comment);
    }
}
