/*
 * Static helpers that read this app's own package metadata through PackageManager and check its
 * process state through ActivityManager. The public version getters take the package name from the
 * given Context and pass it to private overloads. Those overloads return null or -1 when the name
 * is empty or the package lookup throws. isForeground scans the running processes for one that has
 * the package's name and foreground importance.
 */
package cn.dalletia.recipe.touristmode.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.List;

public class AppUtils {
    private static final String DEFAULT_ANDROID_ID = "9774d56d682e549d";

    public static String getAppPackageName(Context mContext) {
        return mContext.getPackageName();
    }

    public static String getAppVersionName(Context mContext) {
        return getAppVersionName(mContext, getAppPackageName(mContext));
    }

    /**
     * Returns null for an empty name or when getPackageInfo throws NameNotFoundException, so
     * callers must handle a null result.
     */
    private static String getAppVersionName(Context mContext, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return null;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(pkgName, 0);
            return packageInfo == null ? null : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * pkgName only decides whether the result is null; the label itself always comes from the
     * calling context's own ApplicationInfo.
     */
    private static String getAppName(Context mContext, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return null;
        return String.valueOf(mContext.getPackageManager().getApplicationLabel(mContext.getApplicationInfo()));
    }

    public static int getAppVersionCode(Context mContext) {
        return getAppVersionCode(mContext, getAppPackageName(mContext));
    }

    /**
     * -1 marks either an empty name or a failed lookup, so a caller cannot tell the two apart.
     */
    private static int getAppVersionCode(Context mContext, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return -1;

        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(pkgName, 0);
            return packageInfo == null ? -1 : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return -1;
        }
    }

    /**
     * A null context gives false. Otherwise the loop returns true at the first process whose name
     * equals the package name and whose importance is IMPORTANCE_FOREGROUND.
     */
    public static boolean isForeground(Context context) {
        if (context != null) {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> runningProcessList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningProcessList) {
                if (info.processName.equals(context.getPackageName()) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads the labelRes resource id from the package's ApplicationInfo and resolves it through
     * the context's resources. Any exception is logged and gives null.
     */
    public synchronized static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Looks up the ApplicationInfo through the application context's PackageManager and returns
     * the icon that the manager supplies for it.
     */
    public synchronized static Drawable getDrawable(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageManager.getApplicationIcon(applicationInfo);
    }
}
