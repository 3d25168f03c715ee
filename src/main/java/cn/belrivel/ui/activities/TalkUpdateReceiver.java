package cn.belrivel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "update_talk" (a talk was published or changed) loads the topic again from its start.
 */
class TalkUpdateReceiver extends BroadcastReceiver {
    private final TalkTopicDetail activity;

    TalkUpdateReceiver(TalkTopicDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.lastTalkId = "0";
        if (activity.isNormalContent()) {
            activity.loadTalks(activity.topicName, activity.lastTalkId);
        } else {
            activity.loadTopicInfo();
        }
    }
}
