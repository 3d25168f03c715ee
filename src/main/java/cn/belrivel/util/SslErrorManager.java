package cn.belrivel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.SslErrorHandler;

/**
 * A page's certificate error is put to the user: go on loading, or stop. Without a screen to ask
 * on, loading stops.
 */
public class SslErrorManager {

    private final Activity activity;

    public SslErrorManager(Activity activity) {
        this.activity = activity;
    }

    public void process(final SslErrorHandler handler) {
        if (activity == null || activity.isFinishing()) {
            handler.cancel();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("网页的安全证书有问题，是否继续访问？")
                .setPositiveButton("继续", (dialog, which) -> handler.proceed())
                .setNegativeButton("取消", (dialog, which) -> handler.cancel())
                .setOnCancelListener(dialog -> handler.cancel())
                .show();
    }
}
