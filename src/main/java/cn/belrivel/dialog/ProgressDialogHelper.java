/*
 * Creates the CustomProgressDialog on the first show and reuses it afterwards. show and dismiss
 * each do nothing when the dialog is already in the wanted state.
 */
package cn.belrivel.dialog;

import android.app.Activity;

import cn.belrivel.view.CustomProgressDialog;

/**
 * Shows and hides one loading dialog for a screen.
 */
public class ProgressDialogHelper {

    private final Activity mActivity;
    private CustomProgressDialog mDialog;

    public ProgressDialogHelper(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = new CustomProgressDialog(mActivity);
        }
        // Skips showing once the activity is finishing, since its window is going away.
        if (!mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
