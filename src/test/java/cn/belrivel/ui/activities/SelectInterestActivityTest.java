/*
 * Opens the first-boot interest choice against a fresh server with user 1 signed in, after setting
 * that user's interests in the store. It then taps rows and checks what the screen writes back
 * into the store and which screen it opens next. loadedList waits for the eight interests and lays
 * the list out by hand so row holders exist to be tapped. After each test the server, if one was
 * started, is stopped and the main looper is drained.
 */
package cn.belrivel.ui.activities;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import server.AppServer;

/**
 * The first-boot interest choice, opened as the splash opens it: all interests and the user's own
 * from the server's replacement, the choice submitted, the rule of three, and skipping.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectInterestActivityTest {

    @After
    public void stopServer() throws Exception {
        // get is null when no server was started.
        if (AppServer.get() != null) {
            AppServer.get().stop();
        }
        idle();
    }

    private static RecyclerView loadedList(SelectInterestActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The screen has eight interests once the answer arrives.
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        // Without a layout the list binds no rows and findViewHolderForAdapterPosition returns
        // null; the list is given a full screen's size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void tapRow(RecyclerView list, int position) {
        // Clicks the row's view directly, so no touch position or visibility check applies.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void theUsersInterestsShowChosenAndAChoiceOfThreeIsSaved() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        JsonArray mine = new JsonArray();
        mine.add("烘焙");
        // User 1 starts with only 烘焙 chosen.
        server.store.byId("users", "1").add("interests", mine);
        SelectInterestActivity activity = ScreenTestSupport.open(SelectInterestActivity.class, new Intent());
        RecyclerView list = loadedList(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSubmit).getVisibility());
        // 烘焙 sits at position 1, so that row shows selected while position 0 does not.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.isSelected());

        // Tapping row 5 makes two chosen, one short of three: submitting shows the toast and keeps
        // the screen open.
        tapRow(list, 5);
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals(activity.getString(R.string.toast_at_least_select_three_interested), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        idle();

        // Row 7 makes the third.
        tapRow(list, 7);
        // past the screen's guard against a double tap
        Thread.sleep(600);
        activity.findViewById(R.id.tvSubmit).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.toast_submit_success), ShadowToast.getTextOfLatestToast());
        JsonArray saved = server.store.byId("users", "1").getAsJsonArray("interests");
        assertEquals(3, saved.size());
        // Three saved: the one already held plus the rows tapped at 5 and 7.
        assertTrue(saved.toString().contains("川菜") && saved.toString().contains("减脂餐"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingWithNothingChosenSavesTheDefaultsAndLandsOnTheMainScreen() throws Exception {
        AppServer server = ScreenTestSupport.serve();
        ScreenTestSupport.logIn();
        // With no interests on record, nothing starts chosen.
        server.store.byId("users", "1").remove("interests");
        SelectInterestActivity activity = ScreenTestSupport.open(SelectInterestActivity.class, new Intent());
        loadedList(activity);

        activity.findViewById(R.id.tv_skip).performClick();
        waitUntil(activity::isFinishing);
        // Skipping with none chosen saves five defaults, in this order.
        assertEquals("[\"家常菜\",\"烘焙\",\"宝宝辅食\",\"早餐\",\"食疗养生\"]",
                server.store.byId("users", "1").get("interests").toString());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
