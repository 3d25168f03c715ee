/*
 * Used as the leave button of PublishActivity1's exit dialog: it dismisses the dialog first, then
 * finishes the activity, dropping the edit.
 */
package cn.belrivel.ui.activities;

import android.content.DialogInterface;

/**
 * 退出 in the exit dialog leaves the edit.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final PublishActivity1 activity;

    ExitConfirmListener(PublishActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
