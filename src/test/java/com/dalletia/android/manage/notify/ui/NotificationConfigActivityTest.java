/*
 * Launches NotificationConfigActivity through its static starter from a plain activity and checks
 * the intent that was started. It then builds the screen from that same intent and reads its state
 * label. Last, it clicks the open-settings view and checks that the system app notification
 * settings page is requested for this package.
 */
package com.dalletia.android.manage.notify.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import cn.belrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notification settings that the settings screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationConfigActivityTest {

    @Test
    public void showsWhetherNotificationsAreOnAndOpensTheSystemPage() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationConfigActivity.startNotificationConfigActivity(settings);
        // Robolectric only records the start; this takes the recorded intent off the list, and
        // nothing is actually launched.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(NotificationConfigActivity.class.getName(), next.getComponent().getClassName());

        // Building from the recorded intent passes on any extras the starter put in it.
        NotificationConfigActivity screen = Robolectric.buildActivity(NotificationConfigActivity.class, next).setup().get();
        // The enabled text is expected, so the screen's check must see notifications as on under
        // Robolectric's defaults.
        assertEquals("通知已开启", ((TextView) screen.findViewById(R.id.tvNotifyState)).getText().toString());
        screen.findViewById(R.id.tvNotifyOpenSetting).performClick();
        Intent system = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(screen.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
