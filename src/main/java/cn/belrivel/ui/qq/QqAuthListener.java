/*
 * Receives the outcome of a QQ authorization for QqSsoActivity; in every case it dismisses the
 * activity's progress and finishes it. Only success sets RESULT_OK, carrying the activity's
 * isBonding flag as the "isBonding" extra. An error also shows a toast.
 */
package cn.belrivel.ui.qq;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/** The QQ authorization's answer: granted ends the screen with RESULT_OK, else it just closes. */
class QqAuthListener implements PlatformActionListener {
    private final QqSsoActivity activity;

    QqAuthListener(QqSsoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The UI work is posted through runOnUiThread, so it runs on the main thread whichever
        // thread delivers the callback.
        activity.runOnUiThread(() -> {
            activity.dismissProgress();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isBonding", activity.isBonding));
            activity.finish();
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        activity.runOnUiThread(() -> {
            activity.dismissProgress();
            activity.showToast("授权失败");
            activity.finish();
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        activity.runOnUiThread(() -> {
            activity.dismissProgress();
            activity.finish();
        });
    }
}
