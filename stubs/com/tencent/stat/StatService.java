// Stand-in for an analytics service that can't be had here (com.tencent.stat): records nothing and returns at once.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void trackCustomEvent(Context context, String event, String... args) {
    }
}
