// Stand-in for Huawei Mobile Services (com.huawei.android.hms.agent), which can't be had here: it never connects, and a payment answers cancelled (unpaid).
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String sign;
}
