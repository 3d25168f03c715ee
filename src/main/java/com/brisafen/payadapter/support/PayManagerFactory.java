/*
 * Builds the payment manager for a pay type: HuaweiPayManager for TYPE_HUAWEI and an
 * EmptyPayManager for every other value, so the result is never null and unknown types still get a
 * usable object.
 */
package com.brisafen.payadapter.support;

import android.content.Context;

import com.brisafen.payadapter.huawei.HuaweiPayManager;
import com.brisafen.payadapter.nono.EmptyPayManager;

/**
 * @desc: 根据传入的参数创建出不同的PayManager
 */
public class PayManagerFactory {
    public static BasePayManager newPayManager(Context context, int payType) {
        BasePayManager payManager = null;
        switch (payType) {
            case PayType.TYPE_HUAWEI:
                payManager = new HuaweiPayManager(context);
                break;
            default:
                payManager = new EmptyPayManager(context);
        }
        return payManager;
    }
}
