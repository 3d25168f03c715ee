// Stand-in for the Alipay payment SDK (com.alipay.sdk, not served): nothing can be paid here, so
// every payment answers "cancelled by the user" (status 6001). Only a test's own call
// (answerForTest) may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer of a payment the user left: nothing was paid. */
    public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    private static String answer = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call would; answers cancelled unless a test set another answer. */
    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }

    /** For tests only: the answer the next payments give. */
    public static void answerForTest(String rawResult) {
        answer = rawResult;
    }
}
