/*
 * Hands DemoMessageReceiver push messages built in the test. It then reads back, through shadows,
 * the activities it starts, the broadcasts it sends and the unread flag it stores. message() fills
 * the message's private fields by reflection. foreground() sets the process list that the
 * ActivityManager reports, which steers the receiver's foreground branch.
 */
package cn.belrivel.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * The push receiver's branches: where a tapped notification leads, and what an arrived one tells
 * the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own receiver and reads the shadow
     * of the current application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadow = shadowOf(app);
    private final DemoMessageReceiver receiver = new DemoMessageReceiver();

    /** A message for this user (an alias, no topic), as the push service hands it in. */
    private MiPushMessage message(String type, String url) {
        MiPushMessage message = new MiPushMessage();
        ReflectionHelpers.setField(message, "alias", "42");
        // The content is JSON built by concatenation, so type and url must hold no quotes.
        ReflectionHelpers.setField(message, "content", "{\"type\":\"" + type + "\",\"url\":\"" + url + "\"}");
        return message;
    }

    private void foreground(boolean foreground) {
        // The list holds one entry, for this package, marked FOREGROUND or CACHED.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void aTappedNotificationOpensTheMainScreenOrItsLink() {
        String main = "cn.belrivel.ui.activities.MainActivity";
        // In the background, a comment's tap starts MainActivity and passes the url on as the
        // "pushurl" extra.
        foreground(false);
        receiver.onNotificationMessageClicked(app, message("comment", "belrivel://talk?id=5"));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(main, intent.getComponent().getClassName());
        assertEquals("belrivel://talk?id=5", intent.getStringExtra("pushurl"));

        // A fans message also opens MainActivity, but without the url.
        receiver.onNotificationMessageClicked(app, message("fans", "belrivel://user?id=7"));
        intent = shadow.getNextStartedActivity();
        assertEquals(main, intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("pushurl"));

        // In the foreground, the comment's url is opened directly with ACTION_VIEW.
        foreground(true);
        receiver.onNotificationMessageClicked(app, message("comment", "belrivel://talk?id=5"));
        intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("belrivel://talk?id=5", intent.getDataString());

        // A fans message with an empty url still falls back to MainActivity.
        receiver.onNotificationMessageClicked(app, message("fans", ""));
        assertEquals(main, shadow.getNextStartedActivity().getComponent().getClassName());

        MiPushMessage topic = message("comment", "belrivel://talk?id=5");
        // With a topic set, the message is not for this user alias, and no activity is started.
        ReflectionHelpers.setField(topic, "topic", "all");
        receiver.onNotificationMessageClicked(app, topic);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void anArrivedNotificationMarksUnreadAndTellsItsList() {
        receiver.onNotificationMessageArrived(app, message("fans", ""));
        // getBroadcastIntents accumulates, so index 0 is the first arrival's broadcast and index 1
        // the second's.
        assertEquals("broadcast_fans", shadow.getBroadcastIntents().get(0).getAction());
        assertTrue(app.getSharedPreferences("cn.belrivel", 0).getBoolean("hasUnread", false));

        receiver.onNotificationMessageArrived(app, message("activity", ""));
        assertEquals("broadcast_avtivity", shadow.getBroadcastIntents().get(1).getAction());
    }
}
