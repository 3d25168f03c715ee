package com.brisafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.brisafen.payadapter.huawei.HuaweiPayManager;
import com.brisafen.payadapter.nono.EmptyPayManager;
import com.brisafen.payadapter.support.BasePayManager;
import com.brisafen.payadapter.support.OnPayResultCallback;
import com.brisafen.payadapter.support.PayHelper;
import com.brisafen.payadapter.support.PayManagerFactory;
import com.brisafen.payadapter.support.PayType;
import com.brisafen.thirdpartadapter.nono.EmptyThirdPartLoginManager;
import com.brisafen.thirdpartadapter.sina.SinaLoginManager;
import com.brisafen.thirdpartadapter.support.BaseThirdPartLoginManager;
import com.brisafen.thirdpartadapter.support.LoginHelper;
import com.brisafen.thirdpartadapter.support.OnLoginResultListener;
import com.brisafen.thirdpartadapter.support.bean.ThirdLoginMessage;

import cn.belrivel.support.pay.PayDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The pay and sign-in adapters, as the app asks them for a manager by type and uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartAdaptersTest {

    @Test
    public void payManagerIsPickedByTypeAndBuiltInLibrary() {
        Context context = RuntimeEnvironment.getApplication();
        PayHelper helper = PayHelper.getInstance();
        // The Huawei pay library is not in this build, so the helper falls back to the empty one.
        BasePayManager manager = helper.getPayManager(context, PayType.TYPE_HUAWEI);
        assertTrue(manager instanceof EmptyPayManager);
        assertSame(manager, helper.getPayManager(context, PayType.TYPE_HUAWEI));
        assertTrue(PayManagerFactory.newPayManager(context, PayType.TYPE_HUAWEI) instanceof HuaweiPayManager);
        assertTrue(PayManagerFactory.newPayManager(context, 99) instanceof EmptyPayManager);
    }

    @Test
    public void huaweiPaymentIsNeverReportedPaidWhenTheAgentDoesNotPay() {
        AtomicReference<String> result = new AtomicReference<>();
        new HuaweiPayManager(RuntimeEnvironment.getApplication()).pay(Collections.singletonMap("amount", "6.00"),
                new OnPayResultCallback() {
                    @Override
                    public void onSuccess() {
                        result.set("paid");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        result.set("failed " + code);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(result.get());
        assertTrue(result.get().startsWith("failed"));
    }

    @Test
    public void loginManagerIsPickedByTypeAndBuiltInLibrary() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginHelper helper = LoginHelper.getInstance();
        BaseThirdPartLoginManager sina = helper.getLoginManger(activity, "sina");
        assertTrue(sina instanceof SinaLoginManager);
        assertSame(sina, helper.getLoginManger(activity, "sina"));
        // QQ's library is not built in, and Huawei has no library path at all.
        assertTrue(helper.getLoginManger(activity, "qq") instanceof EmptyThirdPartLoginManager);
        assertTrue(helper.getLoginManger(activity, "huawei") instanceof EmptyThirdPartLoginManager);
    }

    @Test
    public void aPlatformWhoseLibraryIsNotBuiltInAnswersAFailure() {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> results = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("cn.belrivel.pay"));
        new PayDelegate(context).pay(Collections.singletonMap("amount", "6.00"), PayType.TYPE_HUAWEI, "vip");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).getIntExtra("code", 0));
        assertEquals(context.getString(cn.belrivel.R.string.pay_error), ShadowToast.getTextOfLatestToast());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        LoginHelper.getInstance().getLoginManger(activity, "qq").login(new OnLoginResultListener() {
            @Override
            public void onSuccess(ThirdLoginMessage thirdLoginMessage) {
                result.set("signed in");
            }

            @Override
            public void onError(String msg) {
                result.set("error");
            }

            @Override
            public void onCancel() {
                result.set("cancel");
            }
        });
        assertEquals("error", result.get());
    }

    @Test
    public void failedSignInReachesTheListenerAsAnError() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        LoginHelper.getInstance().getLoginManger(activity, "sina").login(new OnLoginResultListener() {
            @Override
            public void onSuccess(ThirdLoginMessage thirdLoginMessage) {
                result.set("signed in");
            }

            @Override
            public void onError(String msg) {
                result.set("error");
            }

            @Override
            public void onCancel() {
                result.set("cancel");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error", result.get());
    }
}
