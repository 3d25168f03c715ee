package cn.belrivel.ui.activities;

import android.content.Intent;
import android.view.View;

import cn.belrivel.ui.LoginActivity;
import cn.belrivel.util.UserLoader;

/**
 * The camera buttons start a talk on this topic: a logged-in user picks its photos first; anyone
 * else is sent to log in.
 */
class ButtonClickListener implements View.OnClickListener {
    private final TalkTopicDetail activity;

    ButtonClickListener(TalkTopicDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!new UserLoader(activity).isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra("topicName", activity.topicName);
        intent.putExtra("recipeId", activity.recipeId);
        activity.startActivity(intent);
    }
}
