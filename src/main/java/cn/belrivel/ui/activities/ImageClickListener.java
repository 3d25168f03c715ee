/*
 * Routes taps on the topic screen's two header controls by view id; a tap on any other view does
 * nothing.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.R;
import cn.belrivel.bean.ShareContent;
import cn.belrivel.util.ShareUtil;

/**
 * The back arrow closes the topic; the more button shares the topic's page.
 */
class ImageClickListener implements View.OnClickListener {
    private final TalkTopicDetail activity;

    ImageClickListener(TalkTopicDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_prev) {
            activity.finish();
        } else if (v.getId() == R.id.nav_more) {
            // The share title wraps the topic name in hash signs, so topic Soup gives #Soup#. The
            // link is built from the kind "topic" and that name.
            ShareUtil.share(activity, new ShareContent(true, "#" + activity.topicName + "#", "", "",
                    ShareUtil.getShareUrl("topic", activity.topicName)));
        }
    }
}
