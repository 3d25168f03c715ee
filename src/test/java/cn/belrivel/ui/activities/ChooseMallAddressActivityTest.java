/*
 * Tests choosing a delivery address for a mall order against a server whose store is seeded with
 * address rows for user 1, who is signed in before each test. In the first test the order form is
 * opened before the chooser, and once the chooser confirms, the form's address text changes to the
 * chosen row. The second test covers the case with no addresses: confirm does nothing and the add
 * button opens the address editor. The list is loaded from the server, so each test waits for its
 * rows or its request before tapping.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belrivel.R;
import server.AppServer;

/**
 * Choosing the delivery address of a mall order, opened as the order form opens it, from the
 * user's addresses on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseMallAddressActivityTest {

    /**
     * The server is started before each test, and its addresses table is filled by the address
     * helper.
     */
    private AppServer server;

    @Before
    public void start() throws Exception {
        server = serve();
        logIn();
    }

    /**
     * The chooser is opened from the intent that startActivity recorded on a plain caller, the
     * same way as on the other screens.
     */
    private ChooseMallAddressActivity openChooser() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseMallAddressActivity.startActivity(caller);
        return ScreenTestSupport.open(ChooseMallAddressActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void theChosenAddressGoesToTheOrderForm() throws Exception {
        // The Shanghai row is the default ("1") and the Zhejiang row is not ("0"), so the form
        // first shows Shanghai.
        address("上海", "上海市", "浦东新区", "1");
        address("浙江", "杭州市", "西湖区", "0");
        // The json extra describes a one-item order, which is enough for the form to load and show
        // an address.
        MallOrderCreateActivity form = ScreenTestSupport.open(MallOrderCreateActivity.class, new Intent().putExtra("json",
                "{\"payType\":1,\"title\":\"不锈钢蒸笼\",\"number\":1,\"productId\":\"4\",\"bean\":{\"casePrice\":\"59.90\",\"id\":\"41\"}}"));
        TextView shown = form.findViewById(R.id.tv_address);
        waitUntil(() -> shown.getText().toString().startsWith("上海"));

        ChooseMallAddressActivity chooser = openChooser();
        RecyclerView list = chooser.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The list has not been laid out in the test, so it is measured and laid out at 480×1600
        // to create child views for both rows; without this, getChildAt(1) has no view to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Taps the second row, the address that is not the default.
        list.getChildAt(1).performClick();
        idle();
        chooser.findViewById(R.id.tv_confirm).performClick();
        assertTrue(chooser.isFinishing());
        idle();
        // The form joins province, city, area and street with no separators: 浙江 + 杭州市 + 西湖区 +
        // 世纪大道1号.
        assertEquals("浙江杭州市西湖区世纪大道1号", shown.getText().toString());
    }

    @Test
    public void withNoAddressesConfirmWaitsAndAddOpensTheForm() throws Exception {
        ChooseMallAddressActivity activity = openChooser();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Waits until the server has seen at least one request, then idles so the empty answer
        // reaches the adapter before the rows are counted.
        waitUntil(() -> server.requests() > 0);
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        activity.findViewById(R.id.tv_confirm).performClick();
        // With no address chosen, confirm leaves the chooser open.
        assertFalse(activity.isFinishing());

        idle();
        activity.findViewById(R.id.iv_add).performClick();
        idle();
        assertEquals(EditMallAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Adds one addresses row for user 1 with a fixed consignee, mobile and street; isDefault goes
     * into defaultAddressStatus as the string "1" or "0".
     */
    private void address(String province, String city, String area, String isDefault) {
        JsonObject row = new JsonObject();
        row.addProperty("userid", "1");
        row.addProperty("consigneeName", "小白");
        row.addProperty("consigneeMobile", "13800000001");
        row.addProperty("province", province);
        row.addProperty("city", city);
        row.addProperty("area", area);
        row.addProperty("detailedAddress", "世纪大道1号");
        row.addProperty("defaultAddressStatus", isDefault);
        server.store.insert("addresses", row);
    }
}
