package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;

/**
 * The mall address form, opened as the address list opens it: empty for a new address, or with
 * the address as JSON to edit it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMallAddressActivityTest {

    private EditMallAddressActivity open(String json) {
        // The caller is an activity, as in the app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditMallAddressActivity.startActivity(caller, json);
        return Robolectric.buildActivity(EditMallAddressActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anAddressToEditFillsTheForm() {
        EditMallAddressActivity activity = open("{\"id\":\"7\",\"consigneeName\":\"张三\",\"consigneeMobile\":\"13800000000\","
                + "\"province\":\"浙江\",\"city\":\"杭州\",\"area\":\"西湖\",\"detailedAddress\":\"1号\"}");

        assertEquals("张三", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("1号", ((EditText) activity.findViewById(R.id.et_address)).getText().toString());
    }

    @Test
    public void anEmptyFormIsNotSent() {
        EditMallAddressActivity activity = open("");

        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());

        // The city can't be chosen before the province (a tap counts once the last one is handled).
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_city).performClick();
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
