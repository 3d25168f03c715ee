package cn.belrivel.util;

import android.app.ActivityManager;
import android.content.Context;

import cn.belrivel.MyApplication;

/**
 * Whether the app has screens open (a task of its own), and whether it is in the foreground.
 */
public class RunningState {

    public static boolean IsRunning() {
        ActivityManager am = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && !am.getAppTasks().isEmpty();
    }

    public static boolean isRunningForeground() {
        return AppForegroundUtil.isForeground();
    }
}
