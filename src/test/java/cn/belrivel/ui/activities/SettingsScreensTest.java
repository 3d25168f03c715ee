package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.open;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.ui.LoginActivity;

/**
 * Settings, opened from the mine tab, and the account and notification pages it leads to; the
 * server gives no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Lets ButterKnife's click debouncing reset before the next test. */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void aVisitorClearsTheCacheAndIsAskedToLogInToChangeThePassword() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        assertEquals(View.GONE, settings.findViewById(R.id.mRlAccountSettings).getVisibility());
        assertTrue(((TextView) settings.findViewById(R.id.mTvVersion)).getText().toString().startsWith("版本 "));

        settings.findViewById(R.id.mTvClearCache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        idle();
        settings.findViewById(R.id.mTvModifyPassword).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs in, taps the settings row and opens the page it starts, which gets no answer. */
    private static void opensFromSettingsAndFindsNoNetwork(int row, Class<? extends Activity> page) throws Exception {
        logIn();
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());

        ShadowToast.reset();
        open(page, intent);
        waitForToast("网络不可用，请检查网络设置");
    }

    @Test
    public void accountSettingsWithoutAnAnswerSayTheNetworkIsDown() throws Exception {
        opensFromSettingsAndFindsNoNetwork(R.id.mRlAccountSettings, AccountSettingsActivity.class);
    }

    @Test
    public void notificationSettingsWithoutAnAnswerSayTheNetworkIsDown() throws Exception {
        opensFromSettingsAndFindsNoNetwork(R.id.mRlNotificationSettings, NotificationSettingsActivity.class);
    }

    @Test
    public void unbindingNamesTheAccount() {
        ThirdAccountUnbindActivity unbind = open(ThirdAccountUnbindActivity.class, new Intent()
                .putExtra("type_third_account", "weixin").putExtra("type_is_delete_account", false)
                .putExtra("extra_user_name", "Cook"));
        assertEquals("weixin: Cook", ((TextView) unbind.findViewById(R.id.tvAccount)).getText().toString());
        assertEquals("解除绑定", ((TextView) unbind.findViewById(R.id.tvUnbind)).getText().toString());
        unbind.findViewById(R.id.ivBack).performClick();
        assertTrue(unbind.isFinishing());
    }
}
