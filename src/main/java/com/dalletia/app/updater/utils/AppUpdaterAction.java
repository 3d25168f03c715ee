/*
 * autoCheckUpdate first registers a one-shot lifecycle callback that keeps the next resumed
 * activity, then starts the version request. The response handler uses that activity, if it is
 * still alive, to compare version codes and show the dialog.
 */
package com.dalletia.app.updater.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalletia.operating.download.DownloadHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cn.belrivel.MyApplication;
import cn.belrivel.api.BelrivelHttpClient;
import cn.belrivel.api.Constant;
import cn.belrivel.http.Api;

/**
 * The app updater's automatic check, made the way the older "more" screen checks: it asks the
 * server for the latest version code and, only when that is newer than this build's, offers the
 * download on the screen that asked (the next one resumed). An equal or older code, or no answer,
 * shows nothing.
 */
public class AppUpdaterAction {

    private AppUpdaterAction() {
    }

    public static void autoCheckUpdate() {
        Application application = MyApplication.getInstance();
        // A one-element array, so the anonymous callbacks can share and set the captured screen.
        final Activity[] screen = new Activity[1];
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                screen[0] = activity;
                // Unregisters on the first resume, so later screens never replace the one kept. An
                // activity already resumed when this runs is only caught when it resumes again.
                application.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Started after the registration, so a screen resumed while the request is in flight is
        // still captured.
        BelrivelHttpClient.get(Constant.CHECKVERSION, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String line) {
                Activity activity = screen[0];
                // No screen has resumed yet, or it is closing; the answer is dropped and nothing
                // retries.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                try {
                    int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // The body must be a bare integer, and trim drops surrounding whitespace. For
                    // example, " 105\n" against versionCode 104 shows the dialog, while 104 does
                    // not. A null line becomes "null" and fails parsing.
                    if (Integer.parseInt(String.valueOf(line).trim()) > versionCode) {
                        new AlertDialog.Builder(activity).setTitle("提示").setMessage("发现新版本")
                                .setPositiveButton("立即更新", (dialog, which) -> new DownloadHelper(activity, Api.APK_URL).download())
                                .setNegativeButton("以后再说", null)
                                .show();
                    }
                } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
                    // A bad body or a missing package is only logged, so the check ends without
                    // showing anything.
                    e.printStackTrace();
                }
            }
        });
    }
}
