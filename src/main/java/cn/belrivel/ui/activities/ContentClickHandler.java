package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.TalkItem;

/**
 * A tap on the text replies to the talk's author, after the reply checks.
 */
class ContentClickHandler implements View.OnClickListener {
    private final NonTalkDetailActivity activity;
    private final TalkItem talkItem;

    ContentClickHandler(NonTalkDetailActivity activity, TalkItem talkItem) {
        this.activity = activity;
        this.talkItem = talkItem;
    }

    @Override
    public void onClick(View v) {
        if (activity.canReply()) {
            activity.showReplyBox(talkItem.getId(), talkItem.getUserid(), talkItem.getUsername(), "0");
        }
    }
}
