/*
 * Runs a payment through the PayHelper instance from getInstance and reports the outcome as a
 * broadcast with action "cn.belrivel.pay". pay asks PayHelper for the pay manager that matches
 * payType. The result callback calls sendPayResultBroadcast with code 0 on success or -1 on
 * failure, and passes productType as the "buyType" extra. A failure also shows a toast. The
 * constructor's context is used both to get the manager and to send the broadcast.
 */
package cn.belrivel.support.pay;

import android.content.Context;
import android.content.Intent;

import cn.belrivel.R;
import cn.belrivel.util.ToastUtil;

import com.brisafen.payadapter.support.OnPayResultCallback;
import com.brisafen.payadapter.support.PayHelper;

import java.util.Map;

public class PayDelegate {

    private Context mContext;
    private PayHelper mPayHelper;
    private boolean isDestroy;

    public PayDelegate(Context context) {
        mContext = context;
        mPayHelper = PayHelper.getInstance();
    }

    private void sendPayResultBroadcast(boolean ret, String productType) {
        Intent result = new Intent();
        if (ret) {
            result.putExtra("code", 0);
        } else {
            result.putExtra("code", -1);
        }
        result.putExtra("buyType", productType);
        result.setAction("cn.belrivel.pay");
        mContext.sendBroadcast(result);
    }

    public void pay(Map<String, String> params, int payType, final String productType) {
        mPayHelper.getPayManager(mContext, payType).pay(params, new OnPayResultCallback() {
            @Override
            public void onSuccess() {
                sendPayResultBroadcast(true, productType);
            }

            @Override
            public void onFailed(int code, String msg) {
                sendPayResultBroadcast(false, productType);
                ToastUtil.show(R.string.pay_error);
            }
        });
    }

    public void destroy() {
        isDestroy = true;
    }

}
