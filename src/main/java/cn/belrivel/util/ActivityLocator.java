package cn.belrivel.util;

import android.app.Activity;

/**
 * The screen that an older publish screen keeps a handle on.
 */
public class ActivityLocator {

    private final Activity activity;

    public ActivityLocator(Activity activity) {
        this.activity = activity;
    }
}
