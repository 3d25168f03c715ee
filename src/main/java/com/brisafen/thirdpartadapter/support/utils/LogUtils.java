/*
 * Writes debug messages to Logcat under one fixed tag for the login adapter.
 */
package com.brisafen.thirdpartadapter.support.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "ThirdPartLogin";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
