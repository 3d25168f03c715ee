/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null",
 * because Log rejects a null message.
 */
package com.belrivel.adsdk.support.utils;

import android.util.Log;

/**
 * 广告模块日志
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
