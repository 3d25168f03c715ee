/*
 * Asks the pay and sign-in adapters for platforms whose libraries are not in this build, and
 * checks that each reports a failure. Paying goes through PayDelegate, which answers with a
 * "cn.belrivel.pay" broadcast and a toast. Sign-in goes through LoginHelper, whose "qq" manager
 * calls onError.
 */
package com.brisafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.brisafen.payadapter.support.PayType;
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
 * The pay and sign-in adapters, as the app asks them for a platform whose library is not built in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartAdaptersTest {

    @Test
    public void aPlatformWhoseLibraryIsNotBuiltInAnswersAFailure() {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> results = new ArrayList<>();
        // The receiver is registered before paying so the result broadcast is caught; Robolectric
        // delivers it only when the main looper idles.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("cn.belrivel.pay"));
        new PayDelegate(context).pay(Collections.singletonMap("amount", "6.00"), PayType.TYPE_HUAWEI, "vip");
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one broadcast arrives, and its code extra is -1. Because getIntExtra defaults to
        // 0, a missing extra would also fail this check.
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).getIntExtra("code", 0));
        // The latest toast shows the pay error string.
        assertEquals(context.getString(cn.belrivel.R.string.pay_error), ShadowToast.getTextOfLatestToast());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        // The result is read right after login returns, with no idling, so the error must come
        // back synchronously.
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
}
