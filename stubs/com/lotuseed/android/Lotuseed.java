// Stand-in for an analytics service that can't be had here (com.lotuseed.android): records nothing and returns at once.
package com.lotuseed.android;

import android.content.Context;

import java.util.Map;

public class Lotuseed {

    private Lotuseed() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(String eventId, String label) {
    }

    public static void onEvent(String eventId, Map<String, String> map) {
    }
}
