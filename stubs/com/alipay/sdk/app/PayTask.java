// Stand-in for the Alipay payment SDK (com.alipay.sdk, not served): nothing can be paid here, so
// every payment answers "cancelled by the user" (status 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer of a payment the user left: nothing was paid. */
    public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call would; answers cancelled. */
    public String pay(String orderInfo, boolean showLoading) {
        return CANCELLED;
    }
}
