package cn.belrivel.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Whether the app may show notifications, and the system page where the user turns them on.
 */
public class NotificationManager {

    private static final int REQUEST_NOTIFICATION_SETTING = 0x6e1;

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The callback runs when the user comes back from the settings page. */
    public static void gotoSetting(FragmentActivity activity, AvoidResultManager.OnResultCallback callback) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        new AvoidResultManager(activity).startForResult(intent, REQUEST_NOTIFICATION_SETTING, callback);
    }
}
