package cn.belrivel.ui.activities;

import cn.belrivel.model.TalkItem;

/**
 * The comment count comments on the talk, as a tap on its text does.
 */
class CommentClickHandler extends ContentClickHandler {

    CommentClickHandler(NonTalkDetailActivity activity, TalkItem talkItem) {
        super(activity, talkItem);
    }
}
