/*
 * Tests the phone-binding screen in two stages: the checks made on the device before any request,
 * and the server round trip in which a code is sent to the number and confirm binds that number to
 * the signed-in user. The first test starts no server. The second starts one, signs in and reads
 * the code the server recorded for the number through codeSentTo. After each test the server is
 * stopped if one is running, and the main looper is drained.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.codeSentTo;
import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import server.AppServer;

/**
 * Binding a phone number, opened as the account settings open it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * AppServer.get() is null when the test never called serve, so the check lets the test without
     * a server finish cleanly.
     */
    @After
    public void stopServer() throws Exception {
        if (AppServer.get() != null) {
            AppServer.get().stop();
        }
        // Lets the tap guard (ButterKnife's, shared by all screens) open again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmWaitsForBothFieldsAndABadNumberGetsNoCode() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BindPhoneActivity.start(caller);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        ((EditText) activity.findViewById(R.id.mEtPhone)).setText("13800000000");
        // Confirm stays disabled while the code field is empty, and filling both fields enables
        // it.
        assertFalse(activity.findViewById(R.id.mTvConfirm).isEnabled());
        ((EditText) activity.findViewById(R.id.mEtGetCaptcha)).setText("1234");
        assertTrue(activity.findViewById(R.id.mTvConfirm).isEnabled());

        ((EditText) activity.findViewById(R.id.mEtPhone)).setText("123");
        // A three-digit number fails the format check on the device, so the format-error toast
        // appears without any request; this test has no server to answer one.
        activity.findViewById(R.id.mTvGetCaptcha).performClick();
        assertEquals(activity.getString(R.string.toast_phone_number_format_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSentCodeBindsTheNumberToTheSignedInUserAndAWrongOneIsRefused() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BindPhoneActivity.start(caller);
        BindPhoneActivity activity = ScreenTestSupport.open(BindPhoneActivity.class, shadowOf(caller).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.mEtPhone)).setText("13900000020");
        activity.findViewById(R.id.mTvGetCaptcha).performClick();
        waitForToast("验证码已发送");
        // Runs the pending main-thread work after the toast before the sent code is read from the
        // server.
        idle();
        String code = codeSentTo("13900000020");

        ((EditText) activity.findViewById(R.id.mEtGetCaptcha)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        // The field holds the sent code with its first digit swapped (1 becomes 2, any other digit
        // becomes 1), so it differs from the right code in exactly one place; for example, 5678
        // becomes 1678.
        activity.findViewById(R.id.mTvConfirm).performClick();
        waitForToast("验证码错误");
        idle();
        // The wrong code leaves the user's seeded number, 13800000001, unchanged.
        assertEquals("13800000001", server.store.byId("users", "1").get("phone").getAsString());

        ((EditText) activity.findViewById(R.id.mEtGetCaptcha)).setText(code);
        activity.findViewById(R.id.mTvConfirm).performClick();
        // Success finishes the screen, so the toast and the stored number are checked only after
        // that has happened.
        waitUntil(activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000020", server.store.byId("users", "1").get("phone").getAsString());
    }
}
