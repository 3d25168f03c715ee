/*
 * Reads the running processes from ActivityManager through the application instance and answers
 * from the first entry whose process name equals the package name. A missing service, a null list
 * or no matching entry each give false.
 */
package cn.belrivel.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import cn.belrivel.MyApplication;

/**
 * Whether the app's process is the one the user sees.
 */
public class AppForegroundUtil {

    public static boolean isForeground() {
        Context context = MyApplication.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, so a process that is visible but not in the
                // foreground gives false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
