package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.belrivel.manager.InitManager;
import cn.belrivel.util.SharedPreferencesUtil;
import server.AppServer;

/**
 * What the screen tests share: the server's replacement with a fresh store, opening a screen with
 * its caller's intent once the SDKs have started, a stored sign-in, and waiting for what a screen
 * shows once its requests are answered.
 */
public final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /**
     * Starts the server's replacement with a fresh store and points the app at it (before the SDKs
     * start: they fix their trust then). Call it before each test that needs the server.
     */
    public static AppServer serve() throws Exception {
        return AppServer.start();
    }

    /** Starts the SDKs as the app does after the privacy step, then opens the screen. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        InitManager.getInstance().init(app);
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        idle();
        return activity;
    }

    /**
     * Stores a phone sign-in, as the login screen leaves it: the seed user 1 with a session that
     * the running server opened, or user 42 with a session that no server knows.
     */
    public static void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil util = new SharedPreferencesUtil();
        AppServer server = AppServer.get();
        util.saveUserid(app, server != null ? "1" : "42");
        util.saveSession(server != null ? server.store.openSession(server.store.byId("users", "1")) : "abc");
        util.saveLoginType(app, SharedPreferencesUtil.PHONE);
    }

    /** The code that the server's SMS stand-in last sent to the phone (its log shows it too). */
    public static String codeSentTo(String phone) {
        return AppServer.get().store.codeSentTo(phone);
    }

    /** Runs what the main thread has queued, which also lets ButterKnife's click debouncing reset. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to a minute for a request to end: answered, or (with no server) unanswered. */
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

    /**
     * Taps the view as a finger does: at its centre on the screen, through its window, after
     * checking that it has a size and lies within the window.
     */
    public static void tap(View view) {
        assertTrue(reachable(view));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Whether a finger reaches the view: it is shown, has a size and its centre lies within the window. */
    public static boolean reachable(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[1] + view.getHeight() / 2f < window.getHeight() && at[0] + view.getWidth() / 2f < window.getWidth();
    }

    /** The class name of the screen that the activity started last. */
    public static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
