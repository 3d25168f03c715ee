/*
 * Receives the Weibo authorization result for OAuthActivity. On success it stores the platform's
 * token, user id and expiry through SharedPreferencesUtil, then runs the activity's fetchToken on
 * the main thread. An error shows a toast and finishes the activity; a cancel just finishes it.
 */
package cn.belrivel.ui.sina;

import java.util.HashMap;

import cn.belrivel.util.SharedPreferencesUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

/**
 * The Weibo authorization's answer: a granted token is stored and sent on (fetchToken); an error
 * or a cancel closes the screen.
 */
class SinaPlatformListener implements PlatformActionListener {
    private final OAuthActivity activity;

    SinaPlatformListener(OAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        PlatformDb db = platform.getDb();
        // The save is called before fetchToken is posted, so the new token has been written by the
        // time that step runs.
        new SharedPreferencesUtil().saveSinaToken(activity, db.getToken(), db.getUserId(), db.getExpiresTime());
        // Posted to the main thread because fetchToken works on the activity.
        activity.runOnUiThread(activity::fetchToken);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        activity.runOnUiThread(() -> {
            activity.showToast("授权失败");
            activity.finish();
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        activity.runOnUiThread(activity::finish);
    }
}
