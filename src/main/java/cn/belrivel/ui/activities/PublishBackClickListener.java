package cn.belrivel.ui.activities;

import android.view.View;

/**
 * The cancel text asks before leaving the edit.
 */
class PublishBackClickListener implements View.OnClickListener {
    private final PublishActivity1 activity;

    PublishBackClickListener(PublishActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
