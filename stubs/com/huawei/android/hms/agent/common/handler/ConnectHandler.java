// Stand-in for Huawei Mobile Services (com.huawei.android.hms.agent), which can't be had here: it never connects, and a payment answers cancelled (unpaid).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
