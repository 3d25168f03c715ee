// Stand-in for Huawei Mobile Services (com.huawei.android.hms.agent), which can't be had here: it never connects, and a payment answers cancelled (unpaid).
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
    void onResult(int retCode, PayResultInfo payInfo);
}
