package cn.belrivel.ui.activities;

import android.content.DialogInterface;

/**
 * 取消 in the exit dialog keeps editing.
 */
class DiscardConfirmListener implements DialogInterface.OnClickListener {

    DiscardConfirmListener(PublishActivity1 activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
