/*
 * Screen width in dp is widthPixels divided by density; for example, 1080 px at density 3.0 gives
 * 360 dp.
 */
package com.belrivel.adsdk.support.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * 屏幕宽度，单位 dp
     */
    public static float getScreenWDpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}
