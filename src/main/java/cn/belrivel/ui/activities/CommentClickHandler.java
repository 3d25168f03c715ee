package cn.belrivel.ui.activities;

import cn.belrivel.model.TalkItem;

/**
 * The comment count comments on the talk, as a tap on its text does. Written for this build from
 * its caller, NonTalkDetailActivity.bindTalk.
 */
class CommentClickHandler extends ContentClickHandler {

    CommentClickHandler(NonTalkDetailActivity activity, TalkItem talkItem) {
        super(activity, talkItem);
    }
}
