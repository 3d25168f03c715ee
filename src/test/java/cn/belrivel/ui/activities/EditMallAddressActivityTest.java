/*
 * Exercises the mall address form under Robolectric with a test server. open() starts it through
 * startActivity from a plain caller, with an empty string for a new address or an address as JSON
 * to edit, and waits for the loading dialog to close before the test touches the form. choose()
 * drives the area pickers: it opens a picker dialog, lays out its list so rows exist, taps one and
 * confirms. Tests then check the toast, whether the activity finished, and the server's addresses
 * table. idle() between and after taps lets queued work run so later taps are not ignored.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.logIn;
import static cn.belrivel.ui.activities.ScreenTestSupport.serve;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import server.AppServer;

/**
 * The mall address form, opened as the address list opens it: empty for a new address, chosen
 * from the server's areas, or with the address as JSON to edit it; saved to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMallAddressActivityTest {

    /**
     * Kept from serve() so tests can seed addresses into its store and query them.
     */
    private AppServer server;

    @Before
    public void start() throws Exception {
        server = serve();
    }

    /** Runs what the test's taps left queued, so that the next test's first tap counts. */
    @After
    public void end() {
        idle();
    }

    /** Opens the form and waits until the areas have come: the loading dialog goes then. */
    private EditMallAddressActivity open(String json) throws Exception {
        // The caller is an activity, as in the app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditMallAddressActivity.startActivity(caller, json);
        // The form is built from the intent that startActivity recorded on the caller's shadow.
        EditMallAddressActivity activity = ScreenTestSupport.open(EditMallAddressActivity.class, shadowOf(caller).getNextStartedActivity());
        // The latest dialog right after opening is taken as the loading dialog; waitUntil polls
        // until it is hidden.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return activity;
    }

    @Test
    public void aNewAddressIsChosenFromTheAreasAndSavedAsTheDefault() throws Exception {
        // Only the tests that save log in; the empty-form test never sends, so it does not.
        logIn();
        EditMallAddressActivity activity = open("");
        ((EditText) activity.findViewById(R.id.et_name)).setText("小白");
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_address)).setText("西溪路2号");
        // Row 1 of 3 provinces, row 0 of 2 cities, row 1 of 2 areas; choose checks each count, so
        // the test fails if the server's area lists change size.
        choose(activity, R.id.rl_province, 1, 3);
        choose(activity, R.id.rl_city, 0, 2);
        choose(activity, R.id.rl_area, 1, 2);
        assertEquals("滨江区", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());

        activity.findViewById(R.id.tv_save).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // where with an always-true predicate returns every address row; the first is taken as the
        // one just saved.
        JsonObject saved = server.store.where("addresses", r -> true).get(0);
        assertEquals("浙江", saved.get("province").getAsString());
        assertEquals("杭州市", saved.get("city").getAsString());
        // A new address saved through this form is stored as the default, "1".
        assertEquals("1", saved.get("defaultAddressStatus").getAsString());
    }

    @Test
    public void anAddressToEditFillsTheFormAndIsUpdated() throws Exception {
        logIn();
        // The row is inserted first so that it has an id, which is then put into the JSON handed
        // to the form.
        JsonObject row = new JsonObject();
        row.addProperty("userid", "1");
        row.addProperty("defaultAddressStatus", "1");
        server.store.insert("addresses", row);
        // Because the JSON carries the stored row's id, saving updates that row instead of adding
        // another.
        EditMallAddressActivity activity = open("{\"id\":\"" + row.get("id").getAsString() + "\",\"consigneeName\":\"张三\","
                + "\"consigneeMobile\":\"13800000000\",\"province\":\"浙江\",\"city\":\"杭州市\",\"area\":\"西湖区\",\"detailedAddress\":\"1号\"}");

        assertEquals("张三", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        assertEquals("杭州市", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        EditText address = activity.findViewById(R.id.et_address);
        assertEquals("1号", address.getText().toString());
        address.setText("西湖大道8号");
        activity.findViewById(R.id.tv_save).performClick();
        waitUntil(activity::isFinishing);
        // The assertion reads the inserted object itself, which the update changed in place; a
        // count of one shows no second address was added.
        assertEquals("西湖大道8号", row.get("detailedAddress").getAsString());
        assertEquals(1, server.store.where("addresses", r -> true).size());
    }

    @Test
    public void anEmptyFormIsNotSent() throws Exception {
        EditMallAddressActivity activity = open("");

        // With nothing filled in, the save stops at the first check, the consignee name.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());

        // The city can't be chosen before the province (a tap counts once the last one is handled).
        idle();
        // Tapping the city picker before any province is chosen is refused with a toast instead of
        // opening a picker.
        activity.findViewById(R.id.rl_city).performClick();
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
        idle();
        ((EditText) activity.findViewById(R.id.et_name)).setText("小白");
        // With a name but no province the save stops at the province check, the activity stays
        // open and the store stays empty.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写省份", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, server.store.where("addresses", r -> true).size());
    }

    /** Opens a picker, taps the row and confirms. */
    private static void choose(EditMallAddressActivity activity, int picker, int row, int rows) {
        activity.findViewById(picker).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        assertEquals(rows, list.getAdapter().getItemCount());
        // Measuring and laying out the list at 480 by 800 makes it create its child views; without
        // this getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // getChildAt counts only the laid-out children, so the row index must fall among those
        // that fit in 800 pixels.
        list.getChildAt(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Runs queued work so the next picker tap in the same test is accepted.
        idle();
    }
}
