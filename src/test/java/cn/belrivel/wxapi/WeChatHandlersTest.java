/*
 * Feeds hand-built SDK response objects straight into the onResp methods of the two entry
 * activities and checks what each passes on. The test registers itself on the default EventBus for
 * PayResultEvent, and registers a local broadcast receiver for the login action, collecting both
 * into lists. The pay tests also read the application's ordinary broadcasts through its shadow.
 * The EventBus registration is undone after each test.
 */
package cn.belrivel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.event.PayResultEvent;
import cn.belrivel.util.WxManager;

/**
 * The WeChat entry screens as the SDK hands them its answers: a payment is reported paid only on
 * WeChat's success code, and a login code is passed on only for the app's own request.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatHandlersTest {

    private final List<PayResultEvent> payEvents = new ArrayList<>();
    /**
     * Filled by the local receiver. Local broadcasts are delivered through the main looper, which
     * is why the login test idles it after each onResp.
     */
    private final List<Intent> loginCodes = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        payEvents.add(event);
    }

    @Before
    public void setUp() {
        // Registers this instance so that onPayResult receives every PayResultEvent posted during
        // the test.
        EventBus.getDefault().register(this);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginCodes.add(intent);
            }
        }, new IntentFilter("cn.belrivel.wechatlogin"));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The fixed extData must come back as the event's order number.
     */
    private PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = "order-1";
        return resp;
    }

    @Test
    public void aFailedOrCancelledPaymentIsReportedUnpaid() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // -2 is the SDK's user-cancel code. It must produce the failure toast, an ordinary
        // broadcast carrying the code, one unsuccessful event and a finishing activity.
        activity.onResp(payResp(-2));

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // getBroadcastIntents lists sendBroadcast calls on the application; local broadcasts do
        // not appear here.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("cn.belrivel.pay", broadcast.getAction());
        assertEquals(-2, broadcast.getIntExtra("code", 0));
        assertEquals(1, payEvents.size());
        assertFalse(payEvents.get(0).isSuccess());
        assertEquals("order-1", payEvents.get(0).getOrderNum());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyWeChatsSuccessCodeReportsThePaymentPaid() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        activity.onResp(payResp(0));

        // A successful payment shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(payEvents.get(0).isSuccess());
    }

    @Test
    public void aLoginCodeIsPassedOnOnlyForTheAppsOwnRequest() {
        // The state differs from WxManager.UUID, so the code is dropped, yet the activity still
        // finishes.
        SendAuth.Resp other = new SendAuth.Resp();
        other.errCode = 0;
        other.state = "someone-else";
        other.code = "c1";
        WXEntryActivity first = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        first.onResp(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loginCodes.isEmpty());
        assertTrue(first.isFinishing());

        SendAuth.Resp own = new SendAuth.Resp();
        own.errCode = 0;
        // Matching state and errCode 0 pass the code on under KEY_AUTHO_CODE.
        own.state = WxManager.UUID;
        own.code = "c2";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(own);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loginCodes.size());
        assertEquals("c2", loginCodes.get(0).getStringExtra(WXEntryActivity.KEY_AUTHO_CODE));

        SendAuth.Resp denied = new SendAuth.Resp();
        // The state matches but errCode is -4, so no further code is broadcast.
        denied.errCode = -4;
        denied.state = WxManager.UUID;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loginCodes.size());
    }
}
