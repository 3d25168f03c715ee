package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.bean.ShareContent;
import cn.belrivel.util.ShareUtil;

/**
 * The share button shares the loaded talk's page to WeChat friends; before the talk has loaded it
 * does nothing.
 */
class ShareClickHandler implements View.OnClickListener {
    private final NonTalkDetailActivity activity;

    ShareClickHandler(NonTalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.talkItem == null) {
            return;
        }
        ShareUtil.share(activity, new ShareContent(true, activity.talkItem.getUsername(),
                activity.talkItem.getContentText(), activity.talkItem.getImageids(),
                ShareUtil.getShareUrl("talk", activity.talkItem.getId())));
    }
}
