/*
 * Reads the app's version name through PackageUtil, passing the given context along unchanged.
 */
package cn.belrivel.util;

import android.content.Context;

/**
 * The app's version name.
 */
public class VersionManager {

    public static String getVersionName(Context context) {
        return PackageUtil.getVersionName(context);
    }
}
