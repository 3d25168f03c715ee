package cn.belrivel.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * The @ button opens the user list; the pick comes back to onActivityResult as request 0.
 */
class PublishClickListener implements View.OnClickListener {
    private final PublishActivity1 activity;

    PublishClickListener(PublishActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, PublishAtActivity.class), 0);
    }
}
