/*
 * Builds a MemberPayHelper on a bare Activity with its own lifecycle registry and a listener that
 * records each callback into calls. One test asks the test server for a WeChat membership order
 * with no login. It expects a single failure and no stored order. The other posts a PayResultEvent
 * for an order the helper never started, and expects no callback.
 */
package cn.belrivel.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.event.PayResultEvent;
import cn.belrivel.ui.activities.ScreenTestSupport;
import server.Store;

/**
 * The pay helpers' branches: no order is reported paid without its service, and the server makes
 * no membership order for a visitor.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    /**
     * Callbacks are recorded in the order they arrive, so the list's string shows both which ones
     * fired and their sequence.
     */
    private final List<String> calls = new ArrayList<>();

    private MemberPayHelper helper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The registry's owner provider returns null, and the state is raised to CREATED only
        // after the helper is built on it.
        LifecycleRegistry lifecycle = new LifecycleRegistry(() -> null);
        MemberPayHelper helper = new MemberPayHelper(lifecycle, activity);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        helper.setOnPayListener(new BasePayHelper.OnPayListener() {
            public void onPayStarted() { calls.add("started"); }
            public void onSuccess(String orderNum) { calls.add("paid " + orderNum); }
            public void onFailed(String message) { calls.add("failed"); }
        });
        return helper;
    }

    @Test
    public void aMembershipOrderWithoutASignInIsRefusedAndReportedFailed() throws Exception {
        Store store = ScreenTestSupport.serve().store;
        MemberPayHelper helper = helper();
        helper.setPayType(BasePayHelper.PayType.WECHAT);
        helper.createOrder();
        ScreenTestSupport.waitUntil(() -> !calls.isEmpty());
        // Only "failed" is recorded; onPayStarted is not called for the refused order.
        assertEquals("[failed]", calls.toString());
        // The server's courseOrders table stays empty, so no order was made.
        assertTrue(store.table("courseOrders").isEmpty());
    }

    @Test
    public void aPayResultForAnOrderThisHelperDidNotStartIsIgnored() {
        helper();
        EventBus.getDefault().post(new PayResultEvent(true, "not-started", ""));
        // Idling delivers the event to main-thread subscribers before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
    }
}
