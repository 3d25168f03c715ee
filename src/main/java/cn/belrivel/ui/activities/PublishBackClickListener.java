package cn.belrivel.ui.activities;

import android.view.View;

/**
 * The cancel text asks before leaving the edit. Written for this build from its caller,
 * PublishActivity1.initListeners.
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
