package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;

/**
 * Binding a phone number, opened as the account settings open it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void confirmWaitsForBothFieldsAndABadNumberGetsNoCode() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BindPhoneActivity.start(caller);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        ((EditText) activity.findViewById(R.id.mEtPhone)).setText("13800000000");
        assertFalse(activity.findViewById(R.id.mTvConfirm).isEnabled());
        ((EditText) activity.findViewById(R.id.mEtGetCaptcha)).setText("1234");
        assertTrue(activity.findViewById(R.id.mTvConfirm).isEnabled());

        ((EditText) activity.findViewById(R.id.mEtPhone)).setText("123");
        activity.findViewById(R.id.mTvGetCaptcha).performClick();
        assertEquals(activity.getString(R.string.toast_phone_number_format_error), ShadowToast.getTextOfLatestToast());
        // Lets the tap guard (ButterKnife's, shared by all screens) open again.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
