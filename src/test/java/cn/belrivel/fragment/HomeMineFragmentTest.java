/*
 * Robolectric tests of MainActivity's mine tab, page 4 of its pager. openMineTab runs the app's
 * init, builds the activity directly, switches tabs, drains pending work and stores the activity
 * in the shared field for later intent checks. The signed-in tests start the server, log in and
 * seed its store with follows, a private message and specialities before opening the tab, then
 * wait for the profile to load. The visitor test starts no server, which is why stopServer checks
 * before stopping.
 */
package cn.belrivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.activities.BelrivelMallActivity;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.ui.activities.ScreenTestSupport;
import server.AppServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MainActivity's mine tab: a visitor sees the login panel, and tapping it opens the login screen; a
 * signed-in user sees what the server's replacement has of them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMineFragmentTest {

    /**
     * Set by openMineTab; tests read it to see which activity was started next.
     */
    private MainActivity activity;

    @After
    public void stopServer() throws Exception {
        // AppServer.get() is null when the test did not call serve, as in the visitor test, so the
        // stop is guarded.
        if (AppServer.get() != null) {
            AppServer.get().stop();
        }
        ScreenTestSupport.idle();
    }

    @Test
    public void aSignedInUserSeesTheirNameCountsSpecialitiesAndUnreadMessages() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        JsonObject follow = new JsonObject();
        follow.addProperty("userid", "2");
        follow.addProperty("frienduid", "1");
        // User 2 following user 1: a follow row counts toward the fans of frienduid and toward the
        // attention of userid.
        server.store.insert("follows", follow);
        JsonObject letter = new JsonObject();
        letter.addProperty("senduid", "3");
        letter.addProperty("receiveuid", "1");
        letter.addProperty("message", "你好");
        // A message from user 3 to user 1, which should make the unread dot show.
        server.store.insert("privateMessages", letter);
        JsonArray specialities = new JsonArray();
        specialities.add("烘焙");
        // The specialities array on user 1's record shows as "擅长：烘焙".
        server.store.byId("users", "1").add("specialities", specialities);

        View view = openMineTab();
        assertEquals(View.VISIBLE, view.findViewById(R.id.mLayoutLogin).getVisibility());
        // The text "小白厨房" appearing marks the profile answer as applied; the checks below read
        // views filled from that answer.
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.shows(view, "小白厨房"));
        // Expected counts are read back from the store rather than fixed, so they match whatever
        // follows the store holds.
        assertEquals(String.valueOf(server.store.where("follows", "frienduid", "1").size()),
                ((android.widget.TextView) view.findViewById(R.id.tvFans)).getText().toString());
        assertEquals(String.valueOf(server.store.where("follows", "userid", "1").size()),
                ((android.widget.TextView) view.findViewById(R.id.tvAttention)).getText().toString());
        assertEquals("擅长：烘焙", ((android.widget.TextView) view.findViewById(R.id.tvExpertise)).getText().toString());
        ScreenTestSupport.waitUntil(() -> view.findViewById(R.id.messageDot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSignedInUserTapsTheSignWordAndTheSignInPageOpens() throws Exception {
        ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        View view = openMineTab();
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.shows(view, "小白厨房"));
        View sign = view.findViewById(R.id.llSign);
        assertTrue(ScreenTestSupport.shows(sign, "签到"));
        ScreenTestSupport.tap(sign);
        assertEquals(BelrivelMallActivity.class.getName(), ScreenTestSupport.next(activity));
    }

    @Test
    public void aVisitorIsSentToTheLoginScreen() {
        View view = openMineTab();
        assertEquals(View.VISIBLE, view.findViewById(R.id.mLayoutNotLogin).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.mLayoutLogin).getVisibility());

        view.findViewById(R.id.rlNotLogin).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** MainActivity after the app's init, on its mine tab; the tab's view. */
    private View openMineTab() {
        // The activity is built directly through Robolectric, so InitManager is run by hand first.
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.switchTab(4);
        ScreenTestSupport.idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":4").getView();
    }
}
