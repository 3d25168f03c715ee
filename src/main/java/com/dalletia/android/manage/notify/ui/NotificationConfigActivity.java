package com.dalletia.android.manage.notify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import cn.belrivel.R;

/**
 * Notification settings: tells whether the app may post notifications and opens the system page
 * where the user turns them on or off.
 */
public class NotificationConfigActivity extends FragmentActivity {

    private TextView tvNotifyState;

    public static void startNotificationConfigActivity(Activity activity) {
        activity.startActivity(new Intent(activity, NotificationConfigActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_activity_notification_config);
        tvNotifyState = findViewById(R.id.tvNotifyState);
        findViewById(R.id.ivNotifyBack).setOnClickListener(v -> finish());
        findViewById(R.id.tvNotifyOpenSetting).setOnClickListener(v -> openSystemSetting(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return from the system page, where the user may have changed it.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        tvNotifyState.setText(enabled ? "通知已开启" : "通知已关闭");
    }

    private static void openSystemSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }
}
