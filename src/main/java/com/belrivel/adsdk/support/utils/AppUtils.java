/*
 * Returns the package name of the given Context, which must not be null.
 */
package com.belrivel.adsdk.support.utils;

import android.content.Context;

public class AppUtils {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
