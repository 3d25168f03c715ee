/*
 * Drives MainActivity under Robolectric against a local AppServer that startServer starts before
 * each test and stopServer stops after it. The tests cover tab switching, the home search bar, the
 * double back press, back closing the channel editor after a recreate, the update dialog and its
 * download, and the first-start device count. Most tests open the screen through launch, which
 * initialises InitManager before building the activity. Tests that need a server reply then poll
 * with settle or ScreenTestSupport.waitUntil until its effect shows. A test may edit server.store
 * before launch, as the same-version test does, so the start-up check reads the changed record.
 */
package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belrivel.recipesearch.fragment.input.SearchOnlyRecipeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.fragment.HomeDrawerFragment;
import cn.belrivel.http.Api;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.NewSearchActivity;
import cn.belrivel.util.SharedPreferencesUtil;
import server.AppServer;

/**
 * The main screen: five tabs over one pager, opened as the splash opens it, against the server's
 * replacement: the update check at start and the home page's operating material.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Assigned by startServer before every test; settle reads its request count and tests seed or
     * read its store.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = ScreenTestSupport.serve();
    }

    @After
    public void stopServer() throws Exception {
        // Stops whatever instance AppServer.get() reports rather than the field, and skips the
        // stop when none is registered.
        if (AppServer.get() != null) {
            AppServer.get().stop();
        }
        // Runs ScreenTestSupport.idle once the server is down, after the test's own work.
        ScreenTestSupport.idle();
    }

    /** Lets the main looper run until the server has had no request for a second (half a minute at most). */
    private void settle() throws InterruptedException {
        // Hard cap of thirty seconds from now, however long the requests keep coming.
        long deadline = System.currentTimeMillis() + 30_000;
        long quietSince = System.currentTimeMillis();
        int seen = 0;
        // Loops while no request has been seen yet, or while the last change in the count is under
        // 1000 ms old. For example, requests at 0.2 s and 0.9 s end the loop near 1.9 s. If no
        // request ever arrives, it waits out the full 30 s.
        while (System.currentTimeMillis() < deadline && (seen == 0 || System.currentTimeMillis() - quietSince < 1000)) {
            Thread.sleep(100);
            ScreenTestSupport.idle();
            // Any change in the count restarts the quiet window and records the new count.
            if (server.requests() != seen) {
                seen = server.requests();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private MainActivity launch() {
        // InitManager must be set up with the application before the activity is built.
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be looked up at once.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks queued on the main looper during start-up before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsSwitchThePages() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Five pages: itvCourse maps to 1, itvCollection to 3, itvMine to 4, and the
        // switch_to_talk broadcast below to 2.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.itvMine).performClick();
        assertEquals(4, pager.getCurrentItem());
        activity.findViewById(R.id.itvCourse).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.itvCollection).performClick();
        assertEquals(3, pager.getCurrentItem());

        // The talk list link (Action's "talklist") brings the talk page to the front.
        activity.sendBroadcast(new Intent("switch_to_talk"));
        // The broadcast is delivered through the main looper, so the pager only moves once the
        // looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theHomeSearchBarOpensTheRecipeSearch() {
        MainActivity activity = launch();
        // The intent started by the tap is fetched next and opened as a real NewSearchActivity so
        // its fragment can be inspected.
        ScreenTestSupport.tap(activity.findViewById(R.id.tvSearch));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NewSearchActivity search = ScreenTestSupport.open(NewSearchActivity.class, intent);
        Fragment input = search.getSupportFragmentManager().findFragmentById(R.id.searchFragment);
        assertTrue(input instanceof SearchOnlyRecipeFragment);
        // A positive height shows the input fragment was laid out, not merely attached.
        assertTrue(input.getView().getHeight() > 0);
    }

    @Test
    public void theFirstBackOnlyWarnsTheSecondLeaves() {
        MainActivity activity = launch();
        // Baseline taken here because toasts from earlier work may already be counted.
        int shown = ShadowToast.shownToastCount();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(shown + 1, ShadowToast.shownToastCount());

        // The second press, right after the first, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterATurnBackClosesTheChannelEditorFirst() {
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        // recreate() rebuilds the activity after setup, as a configuration change would, so the
        // fragments found below are the restored ones.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag follows FragmentPagerAdapter's naming, android:switcher:<pager id>:<position>,
        // so position 0 is the home page.
        HomeDrawerFragment home = (HomeDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        home.getView().findViewById(R.id.iv_subscibe).performClick();
        assertTrue(home.popWindowIsShowing());
        int shown = ShadowToast.shownToastCount();

        activity.onBackPressed();
        assertFalse(home.popWindowIsShowing());
        assertFalse(activity.isFinishing());
        // An unchanged toast count shows this press only closed the popup and did not start the
        // double-press warning.
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheDownload() throws Exception {
        MainActivity activity = launch();
        // Waits for the start-up version check to bring up a dialog.
        ScreenTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(update).getMessage().toString());
        // The dialog's context wraps the activity itself, not the application.
        assertSame(activity, ((ContextWrapper) update.getContext()).getBaseContext());

        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTestSupport.idle();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting queues exactly one DownloadManager request, and its URI must be Api.APK_URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Api.APK_URL, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void theSameVersionOffersNothingAndTheHomeShowsItsMaterial() throws Exception {
        // the server's latest is this build's own version code
        server.store.object("version").addProperty("versionCode",
                RuntimeEnvironment.getApplication().getPackageManager()
                        .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode);
        MainActivity activity = launch();
        // Success here is a dialog that never appears, which cannot be waited for directly, so
        // settle waits until the server has answered and gone quiet.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // the store's "buoy" material stands on the home page, and a tap follows its link
        View buoy = activity.findViewById(R.id.operatingMaterialView);
        assertEquals(View.VISIBLE, buoy.getVisibility());
        assertTrue(buoy.hasOnClickListeners());
    }

    @Test
    public void theFirstStartIsCountedOnceTheServerAnswers() throws Exception {
        launch();
        // The STATISTIC_DEVICE_APP preference flips after the reply. By then the store must hold
        // exactly one device row with an activated field.
        ScreenTestSupport.waitUntil(() -> SharedPreferencesUtil.getStaticBoolean("STATISTIC_DEVICE_APP"));
        assertEquals(1, server.store.where("devices", row -> row.has("activated")).size());
    }
}
