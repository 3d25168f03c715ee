/*
 * Each listener is bound to one TalkItem when created; a tap passes that item's user id to
 * NonTalkDetailActivity.openUserHome, so the page opened is that talk's author.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.TalkItem;

/**
 * The author's avatar opens the author's home page.
 */
class AvatarClickHandler implements View.OnClickListener {
    private final NonTalkDetailActivity activity;
    private final TalkItem talkItem;

    AvatarClickHandler(NonTalkDetailActivity activity, TalkItem talkItem) {
        this.activity = activity;
        this.talkItem = talkItem;
    }

    @Override
    public void onClick(View v) {
        activity.openUserHome(talkItem.getUserid());
    }
}
