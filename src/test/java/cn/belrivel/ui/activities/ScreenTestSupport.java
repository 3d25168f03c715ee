package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.belrivel.manager.InitManager;
import cn.belrivel.util.SharedPreferencesUtil;

/**
 * What the screen tests share: opening a screen with its caller's intent once the SDKs have
 * started, a stored sign-in, and waiting for the state a screen shows when the server gives no
 * answer.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** Starts the SDKs as the app does after the privacy step, then opens the screen. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        InitManager.getInstance().init(app);
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        idle();
        return activity;
    }

    /** Stores a phone sign-in for user 42, as the login screen leaves it. */
    public static void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil util = new SharedPreferencesUtil();
        util.saveUserid(app, "42");
        util.saveSession("abc");
        util.saveLoginType(app, SharedPreferencesUtil.PHONE);
    }

    /** Runs what the main thread has queued, which also lets ButterKnife's click debouncing reset. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to a minute for a request that gets no answer to end. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the toast a request shows when it gets no answer. */
    public static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Each unanswered request ends after its client's timeouts, later on a busy machine. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            idle();
        }
    }

    /** Whether a view under the given one shows the text. */
    public static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The class name of the screen that the activity started last. */
    public static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
