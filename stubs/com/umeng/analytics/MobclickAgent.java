// Stand-in for an analytics service that can't be had here (com.umeng.analytics): records nothing and returns at once.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    protected MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onError(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
