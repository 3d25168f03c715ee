/*
 * Hands a tap on PublishActivity1's send text straight to publish; this listener checks nothing
 * before the call.
 */
package cn.belrivel.ui.activities;

import android.view.View;

/**
 * The send text publishes the talk.
 */
class AtClickListener implements View.OnClickListener {
    private final PublishActivity1 activity;

    AtClickListener(PublishActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.publish();
    }
}
