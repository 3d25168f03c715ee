package cn.belrivel.ui.activities;

import android.content.Intent;
import android.view.View;

import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.LoginActivity;

/**
 * The camera button starts a new talk: a logged-in user picks its photos first, as the
 * "delivertalk" action does; anyone else is sent to log in.
 */
class CameraButtonClickListener implements View.OnClickListener {
    private final TalkActivity activity;

    CameraButtonClickListener(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BelrivelUserManager.getInstance().getUserInfo() != null) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra("topicName", "");
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
