package cn.belrivel.ui.activities;

import android.text.TextUtils;
import android.view.View;

/**
 * A long press on the talk opens its menu: delete for the author, report for the others.
 */
class LongClickHandler implements View.OnLongClickListener {
    private final NonTalkDetailActivity activity;

    LongClickHandler(NonTalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.talkItem == null) {
            return false;
        }
        boolean isSelf = TextUtils.equals(activity.userSession.getUserId(activity), activity.talkItem.getUserid());
        activity.showTalkMenu(activity.talkItem.getId(), isSelf, false);
        return true;
    }
}
