/*
 * Robolectric tests of the older home screens. For StartUp's five radio buttons and MainTab's four
 * bottom buttons, each click must switch the tab host to the expected tag. The intent behind that
 * tab must build a screen of the expected class that does not finish. Further tests cover
 * MainTab's new-message mark after a pause and resume, a downloaded update that opens in the
 * installer through a content uri, the guest login and sign-up entries, and the mine tab of a
 * stored user while the server is slow, offline or failing.
 */
package cn.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.belrivel.manager.InitManager;
import cn.belrivel.ui.HomeConfigIndex;
import cn.belrivel.ui.Index;
import cn.belrivel.ui.Login;
import cn.belrivel.ui.MineActivity;
import cn.belrivel.ui.More;
import cn.belrivel.ui.NewKitchenFriend;
import cn.belrivel.ui.PublicView;
import cn.belrivel.ui.RegistActivity;
import cn.belrivel.ui.SelectRecipeHome;
import cn.belrivel.ui.activities.ScreenTestSupport;
import cn.belrivel.ui.weibo.Community;
import cn.belrivel.util.SharedPreferencesUtil;
import okhttp3.mockwebserver.MockResponse;
import server.AppServer;

/** The older start screens: StartUp's five tabs and MainTab's four. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void startUpOpensItsFiveTabsAndSwitchesByTheRadios() throws Exception {
        // StartUp opens on home, labelled 首页. Home is clicked last, so the first click is a real
        // switch away from the tab shown at start, and the last one switches back.
        StartUp startUp = Robolectric.buildActivity(StartUp.class).setup().get();
        TabHost host = startUp.getTabHost();
        ShadowTabHost tabs = shadowOf(host);
        assertEquals("home", host.getCurrentTabTag());
        assertEquals("首页", shadowOf(tabs.getSpecByTag("home")).getIndicatorLabel());

        // Each row gives the radio id, the tab tag it must select and the screen class that the
        // tab's intent must name.
        Object[][] expected = { { R.id.type, "type", SelectRecipeHome.class },
                { R.id.favorites, "favorites", PublicView.class },
                { R.id.community, "community", Community.class },
                { R.id.more, "more", More.class },
                { R.id.home, "home", Index.class } };
        for (Object[] tab : expected) {
            ((RadioButton) startUp.findViewById((Integer) tab[0])).performClick();
            assertEquals(tab[1], host.getCurrentTabTag());
            openTab(tabs, (String) tab[1], (Class<?>) tab[2]);
        }
    }

    @Test
    public void mainTabOpensItsFourTabsAndSwitchesByTheBottomButtons() throws Exception {
        // The SDKs start once the privacy step is agreed, as in the app.
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        // MainTab also starts on home; homeLayout comes last in the rows, so clicking it switches
        // back from mymessage.
        MainTab mainTab = Robolectric.buildActivity(MainTab.class).setup().get();
        TabHost host = mainTab.getTabHost();
        assertEquals("home", host.getCurrentTabTag());

        // Each row gives the clickable layout id, the tab tag it must select and the screen class
        // that the tab's intent names.
        Object[][] expected = { { R.id.recipeLayout, "recipe", HomeConfigIndex.class },
                { R.id.communityLayout, "community", NewKitchenFriend.class },
                { R.id.mymessageLayout, "mymessage", MineActivity.class },
                { R.id.homeLayout, "home", Index.class } };
        for (Object[] tab : expected) {
            mainTab.findViewById((Integer) tab[0]).performClick();
            assertEquals(tab[1], host.getCurrentTabTag());
            openTab(shadowOf(host), (String) tab[1], (Class<?>) tab[2]);
        }
    }

    @Test
    public void mainTabShowsTheNewMessageMarkAfterAnotherScreenWasLeft() {
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<MainTab> controller = Robolectric.buildActivity(MainTab.class).setup();
        // Another screen covers it and is left again.
        controller.pause().stop().restart().start().resume();
        // What the push receiver sends when a message arrives.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("broadcast_common"));
        // The broadcast is delivered on the main looper, so idling it lets the receiver run before
        // the mark is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The test passes only if the receiver that shows mumessage_new still acts after the
        // activity was stopped and restarted.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.mumessage_new).getVisibility());
    }

    @Test
    public void mainTabOpensADownloadedUpdateInTheInstallerThroughTheFileProvider() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        // The apk path is answered with the body apk, whose first byte is checked at the end.
        server.on("download/belrivel.apk", ex -> "apk");
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MainTab mainTab = Robolectric.buildActivity(MainTab.class).setup().get();
        // The app's own client reaches the server by its address, not through the proxy.
        mainTab.downFile("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/download/belrivel.apk");
        // Each check idles the main looper so that work posted there can run, until a started
        // activity is queued. peek leaves the intent in the queue for getNextStartedActivity
        // below.
        ScreenTestSupport.waitUntil(() -> {
            ScreenTestSupport.idle();
            return shadowOf(mainTab).peekNextStartedActivity() != null;
        });
        Intent install = shadowOf(mainTab).getNextStartedActivity();
        // A content scheme with the read grant is what FileProvider sharing gives. Reading 'a'
        // back through the resolver shows the uri leads to the downloaded body.
        assertEquals("content", install.getData().getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals('a', mainTab.getContentResolver().openInputStream(install.getData()).read());
    }

    @Test
    public void theMineTabsOfferAGuestLoginAndSignUp() {
        More more = Robolectric.buildActivity(More.class).setup().get();
        LinearLayout rows = more.findViewById(R.id.moreLayout);
        View loginRow = null;
        // The login row is the child of moreLayout whose more_item label reads 登录. Rows without
        // that view are skipped, a later match replaces an earlier one, and if nothing matches
        // loginRow stays null and the click throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.more_item);
            if (label != null && "登录".contentEquals(label.getText())) {
                loginRow = rows.getChildAt(i);
            }
        }
        loginRow.performClick();
        assertEquals(Login.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // init runs only after the More check, so More is opened before the SDKs have started.
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.login_regists).performClick();
        assertEquals(RegistActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMineTabOfAStoredUserOpensWhileTheServerIsStillAnswering() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        // The user JSON that an earlier visit's fetch left.
        RuntimeEnvironment.getApplication().getSharedPreferences("cn.belrivel", Context.MODE_PRIVATE).edit()
                .putString("userInfo", "{\"id\":\"1\",\"title\":\"小白厨房\"}").commit();
        // A slow answer: the coin count comes once the screen has opened.
        CountDownLatch opened = new CountDownLatch(1);
        // Set when the handler waited the full five seconds without the screen having opened.
        AtomicBoolean unanswered = new AtomicBoolean();
        server.on("getUserFractionByUserid.shtml", ex -> {
            // If setup() waited for this answer, the latch would not be counted down in time, the
            // flag would be set and the final assertion would fail.
            if (!opened.await(5, TimeUnit.SECONDS)) {
                unanswered.set(true);
            }
            return null;
        });
        InitManager.getInstance().init(RuntimeEnvironment.getApplication());
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Counted down only after setup() has returned, so the answer comes only once the screen
        // exists.
        opened.countDown();
        // 小白厨房 comes from the stored userInfo, so it can show before the slow fetch is answered.
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.shows(mine.findViewById(R.id.moreLayout), "小白厨房"));
        assertFalse(unanswered.get());
    }

    @Test
    public void theMineTabOfAStoredUserKeepsTheLoginOffline() throws Exception {
        ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cn.belrivel", Context.MODE_PRIVATE).edit()
                .putString("userInfo", "{\"id\":\"1\",\"title\":\"小白厨房\"}").commit();
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InitManager.getInstance().init(app);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.shows(mine.findViewById(R.id.moreLayout), "小白厨房"));
        // The stored phone login must still be PHONE after the screen opened with no network.
        assertEquals(SharedPreferencesUtil.PHONE, SharedPreferencesUtil.getLoginType(app));
    }

    @Test
    public void theMineTabOfAStoredUserTellsOfAFailedFetchAndKeepsTheLogin() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cn.belrivel", Context.MODE_PRIVATE).edit()
                .putString("userInfo", "{\"id\":\"1\",\"title\":\"小白厨房\"}").commit();
        // Answering getUserInformation with HTTP 500 makes the fetch fail. The test then expects
        // the toast, the page rebuilt from userInfo and the login still PHONE.
        server.on("getUserInformation.shtml", ex -> new MockResponse().setResponseCode(500));
        InitManager.getInstance().init(app);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        ScreenTestSupport.waitForToast("账号异常请联系小林");
        // The page is rebuilt from the stored answer once the fetch has ended.
        ScreenTestSupport.waitUntil(() -> ScreenTestSupport.shows(mine.findViewById(R.id.moreLayout), "小白厨房"));
        assertEquals(SharedPreferencesUtil.PHONE, SharedPreferencesUtil.getLoginType(app));
    }

    /**
     * Checks that the tab's intent names screenClass and that a screen built from that intent,
     * with its extras, is not finishing right after setup.
     */
    private static void openTab(ShadowTabHost tabs, String tag, Class<?> screenClass) {
        // The tab's screen opens from the intent that its tab host was given.
        Intent content = shadowOf(tabs.getSpecByTag(tag)).getContentAsIntent();
        assertEquals(screenClass.getName(), content.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass.asSubclass(Activity.class), content).setup().get();
        assertFalse(screen.isFinishing());
    }
}
