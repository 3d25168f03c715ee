/*
 * Stores a login through SharedPreferencesUtil, as a log-in would, and reads the state back
 * through the BelrivelUserManager singleton. The manager's cached user follows the stored values.
 * A second login replaces it, and clearUserInfo drops it. Logged out, checkLogin starts the login
 * screen, with or without a request code.
 */
package cn.belrivel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.belrivel.util.SharedPreferencesUtil;

/**
 * The login state that the stored settings give: the user, the Authorization header, the login
 * check and the ad rule.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final BelrivelUserManager manager = BelrivelUserManager.getInstance();

    /**
     * The user id, title and login type are saved with a context; the session is saved without
     * one.
     */
    private void login(String userId, String session) {
        SharedPreferencesUtil util = new SharedPreferencesUtil();
        util.saveUserid(app, userId);
        util.saveUserTitle(app, "Cook");
        util.saveSession(session);
        util.saveLoginType(app, SharedPreferencesUtil.PHONE);
    }

    @Test
    public void loggedOutTheLoginCheckOpensTheLoginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        assertFalse(manager.isLogin());
        assertNull(manager.getUserInfo());
        // When logged out, the authorization is an empty string, not null.
        assertEquals("", manager.getAuthorization());
        assertFalse(manager.checkLogin(activity));
        assertEquals("cn.belrivel.ui.LoginActivity", shadow.getNextStartedActivity().getComponent().getClassName());
        // With a request code, the login screen is started for a result carrying that same code.
        assertFalse(manager.checkLogin(activity, 7722));
        assertEquals(7722, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aStoredLoginGivesTheUserAndItsSessionHeader() {
        login("42", "abc");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(manager.isLogin());
        assertEquals("42", manager.getUserInfo().getId());
        assertEquals("Cook", manager.getUserInfo().getTitle());
        // The header is "SESSION " followed by a value derived from the stored session, not the
        // raw "abc".
        assertEquals("SESSION YWJj", manager.getAuthorization());
        assertTrue(manager.isUserSelf("42"));
        assertFalse(manager.isUserSelf("7"));
        // A null id is never taken to be the current user.
        assertFalse(manager.isUserSelf(null));
        assertTrue(manager.checkLogin(activity));
        // When logged in, checkLogin passes and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void membersSeeNoAds() {
        login("42", "abc");
        assertTrue(manager.isNeedLoadAd());
        // Setting membership on the returned user changes the ad rule, so getUserInfo hands back
        // the object the manager itself checks.
        manager.getUserInfo().setMember(true);
        assertFalse(manager.isNeedLoadAd());
    }

    @Test
    public void clearingTheUserLogsOutAndDropsTheCachedUser() {
        login("42", "abc");
        assertEquals("42", manager.getUserInfo().getId());

        SharedPreferencesUtil.clearUserInfo();

        assertFalse(manager.isLogin());
        assertNull(manager.getUserInfo());
        assertEquals("", new SharedPreferencesUtil().getUserid(app));
        assertEquals("", manager.getAuthorization());
    }

    @Test
    public void anotherLoginReplacesTheCachedUser() {
        login("42", "abc");
        assertEquals("42", manager.getUserInfo().getId());
        // A second login with no clear in between still changes the cached user.
        login("43", "def");
        assertEquals("43", manager.getUserInfo().getId());
    }
}
