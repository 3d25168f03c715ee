package cn.belrivel.ui.activities;

import android.text.TextUtils;
import android.view.View;

import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkItem;
import cn.belrivel.ui.adapter.TalkTopicAdapter;

/**
 * A long press on a talk or a comment of the topic opens its menu: delete for its writer (a
 * comment also for the talk's author), report for the others.
 */
class TalkAdapterLongClickListener implements TalkTopicAdapter.OnTalkLongClickListener {
    private final TalkTopicDetail activity;

    TalkAdapterLongClickListener(TalkTopicDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onTalkLongClick(View view, int position) {
        TalkItem talk = TalkAdapterClickListener.talkAt(activity, position);
        if (talk != null) {
            boolean self = isSelf(talk.getUserid());
            activity.showTalkDialog(talk.getId(), self, !self, position);
        }
    }

    @Override
    public void onCommentLongClick(View view, int position, CommentPo comment) {
        TalkItem talk = TalkAdapterClickListener.talkAt(activity, position);
        if (talk != null) {
            boolean self = isSelf(comment.getUserid());
            activity.showCommentDialog(talk.getId(), comment.getUsername(), self || isSelf(talk.getUserid()), !self,
                    position, comment);
        }
    }

    private boolean isSelf(String userId) {
        String selfId = TalkAdapterClickListener.selfId(activity);
        return !TextUtils.isEmpty(selfId) && TextUtils.equals(selfId, userId);
    }
}
