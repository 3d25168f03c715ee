package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.model.TalkItem;

/**
 * The author's name opens the author's home page.
 */
class NameClickHandler extends AvatarClickHandler {

    NameClickHandler(NonTalkDetailActivity activity, TalkItem talkItem) {
        super(activity, talkItem);
    }
}
