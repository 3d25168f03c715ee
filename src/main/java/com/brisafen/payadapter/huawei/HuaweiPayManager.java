/*
 * pay copies seven order fields into a PayReq and hands it to HMSAgent.Pay. The handler then maps
 * the agent's result onto the callback's onSuccess or onFailed.
 */
package com.brisafen.payadapter.huawei;

import android.content.Context;

import com.brisafen.payadapter.support.BasePayManager;
import com.brisafen.payadapter.support.OnPayResultCallback;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.Map;

/**
 * Pays through the Huawei agent. The order's fields come from params under the same names; only
 * the agent's success with a pay result of return code 0 counts as paid.
 */
public class HuaweiPayManager extends BasePayManager {

    public HuaweiPayManager(Context context) {
        super(context);
    }

    @Override
    public void pay(Map<String, String> params, final OnPayResultCallback callback) {
        PayReq payReq = new PayReq();
        // A missing key leaves its field null; nothing here checks the fields before the agent
        // gets the request.
        payReq.productName = params.get("productName");
        payReq.productDesc = params.get("productDesc");
        payReq.merchantId = params.get("merchantId");
        payReq.applicationID = params.get("applicationID");
        payReq.amount = params.get("amount");
        payReq.requestId = params.get("requestId");
        payReq.sign = params.get("sign");
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                // A null callback drops the result; the payment itself still runs.
                if (callback == null) {
                    return;
                }
                if (retCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS && payInfo != null && payInfo.getReturnCode() == 0) {
                    callback.onSuccess();
                } else {
                    // The code is always the agent's retCode, so a pay result with a non-zero
                    // return code under an agent success still reports the success code. msg is
                    // null when there is no pay result.
                    callback.onFailed(retCode, payInfo == null ? null : payInfo.getErrMsg());
                }
            }
        });
    }
}
