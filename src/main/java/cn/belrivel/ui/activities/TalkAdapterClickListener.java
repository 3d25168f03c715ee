package cn.belrivel.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.belrivel.bean.UsersPo;
import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkItem;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.adapter.TalkTopicAdapter;
import cn.belrivel.util.UserLoader;

/**
 * A tap on a talk of the topic opens it in TalkDetailActivity; a tap on another user's comment
 * replies to it (a guest is sent to log in first).
 */
class TalkAdapterClickListener implements TalkTopicAdapter.OnTalkClickListener {
    private final TalkTopicDetail activity;

    TalkAdapterClickListener(TalkTopicDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onTalkClick(View view, int position) {
        TalkItem talk = talkAt(activity, position);
        if (talk != null) {
            TalkDetailActivity.start(activity, talk.getId());
        }
    }

    @Override
    public void onCommentClick(View view, int position, CommentPo comment) {
        TalkItem talk = talkAt(activity, position);
        if (talk == null) {
            return;
        }
        if (!new UserLoader(activity).isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else if (!TextUtils.equals(selfId(activity), comment.getUserid())) {
            activity.showReplyInput(talk.getId(), comment.getUserid(), comment.getUsername(), comment.getId(), position);
        }
    }

    /** The talk of the row at position, or null for the description row or a stale position. */
    static TalkItem talkAt(TalkTopicDetail activity, int position) {
        if (position < 0 || position >= activity.listItems.size()) {
            return null;
        }
        return activity.listItems.get(position).getTalkItem();
    }

    /** The logged-in user's id, or "" for a guest. */
    static String selfId(TalkTopicDetail activity) {
        UsersPo user = new UserLoader(activity).loadUser();
        return user == null || user.getId() == null ? "" : user.getId();
    }
}
