/*
 * Drives SettingsActivity and the account, notification and unbind pages it leads to, through
 * Robolectric against the AppServer replacement. Most tests start the server with serve(), sign
 * seed user 1 in with logIn(), open a screen with open(), tap its views and then check both the
 * screen and the server's store, read through byId and where. Answers arrive off the main thread,
 * so the tests poll with waitUntil or waitForToast. Between two taps on the same screen, idle()
 * drains the main looper, and settle stops whichever server was started once each test ends.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.shows;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.LoginActivity;
import server.AppServer;

/**
 * Settings, opened from the mine tab, and the account and notification pages it leads to, read
 * from and saved to the server's replacement; unbinding, cancelling the account and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Stops the server and lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() throws Exception {
        // AppServer.get() is null when a test never called serve(), as the visitor test does, so
        // the stop is guarded.
        if (AppServer.get() != null) {
            AppServer.get().stop();
        }
        idle();
    }

    /**
     * Runs with no server and no login: the account row is hidden for a visitor, clearing the
     * cache needs no network, and the password row hands off to LoginActivity instead of its own
     * page.
     */
    @Test
    public void aVisitorClearsTheCacheAndIsAskedToLogInToChangeThePassword() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        assertEquals(View.GONE, settings.findViewById(R.id.mRlAccountSettings).getVisibility());
        // Only the prefix is checked, so the assertion holds whatever version text follows it.
        assertTrue(((TextView) settings.findViewById(R.id.mTvVersion)).getText().toString().startsWith("版本 "));

        settings.findViewById(R.id.mTvClearCache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // Without this idle the second tap could fall inside the click debounce started by the
        // first one and be ignored.
        idle();
        settings.findViewById(R.id.mTvModifyPassword).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs seed user 1 in, taps the settings row and opens the page it starts. */
    private static <T extends Activity> T openFromSettings(int row, Class<T> page) {
        logIn();
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(row).performClick();
        // The settings screen's own start is captured rather than run, checked against the
        // expected page class, and then replayed through open, so any extras the settings row puts
        // in reach the page.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        idle();
        return open(page, intent);
    }

    /**
     * Seed user 1 is expected to have the phone shown masked and the stranger shield off. After
     * the tap the test waits for the selected state, which follows the server's answer, then reads
     * the user row's pmdnd field from the store and expects "1", with the shield tip shown.
     */
    @Test
    public void settingsShowTheBoundPhoneAndSaveTheStrangerShield() throws Exception {
        AppServer server = serve();
        logIn();
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        TextView phone = settings.findViewById(R.id.mTvBindPhoneInfo);
        // The phone line fills in only after the user's data comes back, hence the poll instead of
        // a direct assertion.
        waitUntil(() -> "已绑定 138****0001".equals(phone.getText().toString()));
        View shield = settings.findViewById(R.id.mCbShieldState);
        assertFalse(shield.isSelected());

        shield.performClick();
        waitUntil(shield::isSelected);
        assertEquals("1", server.store.byId("users", "1").get("pmdnd").getAsString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.mTvShieldStateTip).getVisibility());
    }

    @Test
    public void accountSettingsListThePhoneRowFromTheStore() throws Exception {
        serve();
        AccountSettingsActivity account = openFromSettings(R.id.mRlAccountSettings, AccountSettingsActivity.class);
        View list = account.findViewById(R.id.mRv);
        // shows searches the list's views for the text; the row appears only once the account data
        // has loaded.
        waitUntil(() -> shows(list, "已绑定 138****0001"));
        // a bound phone row opens nothing
        ((androidx.recyclerview.widget.RecyclerView) list).getChildAt(0).performClick();
        // A null next intent proves the tap on the phone row queued no activity.
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    /**
     * Seed user 1 starts with the comment and private-letter switches on and the shield off.
     * Turning the first two off must write "0" into the comment and privateMessage fields of the
     * user row.
     */
    @Test
    public void notificationSwitchesShowAndSaveTheStoredState() throws Exception {
        AppServer server = serve();
        NotificationSettingsActivity page = openFromSettings(R.id.mRlNotificationSettings, NotificationSettingsActivity.class);
        View comment = page.findViewById(R.id.mTvCommentSwitch);
        View letter = page.findViewById(R.id.mTvPrivateLetterSwitch);
        waitUntil(comment::isSelected);
        assertTrue(letter.isSelected());
        assertFalse(page.findViewById(R.id.mTvShieldSwitch).isSelected());

        comment.performClick();
        waitUntil(() -> !comment.isSelected());
        // Lets the click debounce reset so the tap on the second switch is not dropped.
        idle();
        letter.performClick();
        waitUntil(() -> !letter.isSelected());
        JsonObject user = server.store.byId("users", "1");
        assertEquals("0", user.get("comment").getAsString());
        assertEquals("0", user.get("privateMessage").getAsString());
        // Checked last to show the two taps changed only their own switches and left the like
        // switch on.
        assertTrue(page.findViewById(R.id.mTvLikeSwitch).isSelected());
    }

    /**
     * Inserts a thirdparty row for user 1, then unbinds it through the screen. A second screen
     * opened with the same intent finds the store empty, so the server refuses, the refusal
     * surfaces as a toast and that screen stays open.
     */
    @Test
    public void unbindingRemovesTheAccountOnceAndThenIsRefused() throws Exception {
        AppServer server = serve();
        logIn();
        JsonObject row = new JsonObject();
        row.addProperty("userid", "1");
        row.addProperty("platform", "weixin");
        row.addProperty("name", "Cook");
        server.store.insert("thirdparty", row);
        // as AccountSettingsActivity names a WeChat account
        Intent intent = new Intent().putExtra("type_third_account", "wechat")
                .putExtra("type_is_delete_account", false).putExtra("extra_user_name", "Cook");
        ThirdAccountUnbindActivity unbind = open(ThirdAccountUnbindActivity.class, intent);
        // The account line is built from the type extra, a colon and the user name extra.
        assertEquals("wechat: Cook", ((TextView) unbind.findViewById(R.id.tvAccount)).getText().toString());
        assertEquals("解除绑定", ((TextView) unbind.findViewById(R.id.tvUnbind)).getText().toString());
        unbind.findViewById(R.id.tvUnbind).performClick();
        // The screen finishes once the unbind answer arrives, so waiting on isFinishing also waits
        // for the request.
        waitUntil(unbind::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        // where with a field and value returns the matching rows; empty means every thirdparty row
        // for user 1 is gone.
        assertTrue(server.store.where("thirdparty", "userid", "1").isEmpty());

        ThirdAccountUnbindActivity again = open(ThirdAccountUnbindActivity.class, intent);
        again.findViewById(R.id.tvUnbind).performClick();
        // Polls because the refusal arrives asynchronously; the screen must not finish on it.
        waitForToast("未绑定该账号");
        assertFalse(again.isFinishing());
    }

    /**
     * Going by the assertions that follow, tapping tv_cancel in the dialog is what carries the
     * deletion out: the login is dropped, the toast reports it, the user row leaves the store and
     * MainActivity is started.
     */
    @Test
    public void cancellingTheAccountDeletesItAndSignsOut() throws Exception {
        AppServer server = serve();
        logIn();
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.mTvDeleteAccount).performClick();
        // Drains the looper so the dialog is shown before getLatestDialog reads it.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // The login flag clears only after the server's answer, so the test polls it.
        waitUntil(() -> !BelrivelUserManager.getInstance().isLogin());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.byId("users", "1"));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only idle() is used here, with no polling, so the sign-out after confirming is expected to
     * finish on the main looper; afterwards the authorization is the empty string and the screen
     * finishes.
     */
    @Test
    public void loggingOutAsksFirstThenSignsOut() throws Exception {
        serve();
        logIn();
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(R.id.bt_logout).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertFalse(BelrivelUserManager.getInstance().isLogin());
        assertEquals("", BelrivelUserManager.getInstance().getAuthorization());
        assertTrue(settings.isFinishing());
    }
}
