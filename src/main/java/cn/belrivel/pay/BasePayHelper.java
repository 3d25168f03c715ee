/*
 * Runs a pay flow for an order through either WeChat or Alipay and reports progress to one
 * OnPayListener. pay() picks the channel; each channel first fetches payment data from PayApi,
 * then records the order number in payOrderList and starts the platform payment. Results come back
 * as PayResultEvent on EventBus and are matched against payOrderList. The helper follows the given
 * Lifecycle: it registers with EventBus on ON_CREATE, unregisters on ON_DESTROY, and from then on
 * suppresses listener callbacks. Subclasses supply createOrder(), which is expected to end by
 * calling pay().
 */
package cn.belrivel.pay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.belrivel.api.pay.PayApi;
import cn.belrivel.bean.WechatPayResult;
import cn.belrivel.event.PayResultEvent;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.util.PayResult;
import cn.belrivel.util.WxManager;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePayHelper implements LifecycleObserver {

    /**
     * pay() sends WECHAT to WeChat and any other value, null included, to Alipay.
     */
    public enum PayType {
        WECHAT, ALI
    }

    public interface OnPayListener {
        void onPayStarted();
        void onSuccess(String orderNum);
        void onFailed(String message);
    }

    private Activity activity;
    /**
     * Order numbers this helper has started and not yet seen a result for; onPayResult ignores any
     * event whose order is not listed here.
     */
    private final List<String> payOrderList = new ArrayList<>();
    /**
     * Set on ON_DESTROY; together with the activity checks in isNotDestroy it stops any further
     * listener callbacks.
     */
    private boolean isDestroy = false;
    private OnPayListener onPayListener;
    private final Lifecycle lifecycle;

    public BasePayHelper(Lifecycle lifecycle, Activity activity) {
        this.lifecycle = lifecycle;
        this.activity = activity;
        // The lifecycle registry replays events up to its current state for a new observer, so
        // onCreate still runs when the owner is already created.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        try {
            // Failures here, such as registering the same object twice, are only printed and do
            // not stop the helper.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing activity makes isNotDestroy false and makes a running Alipay thread skip
        // posting its result.
        this.activity = null;
        isDestroy = true;
    }

    /**
     * Alipay results are posted from a background thread; MAIN mode delivers them on the main
     * thread so the listener can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        if (event == null || !payOrderList.contains(event.getOrderNum())) {
            return;
        }

        if (event.isSuccess()) {
            onPaySuccess(event.getOrderNum());
        } else {
            onPayFailed(event.getMessage());
        }

        // Removed only after the callback, so a second event for the same order finds no entry and
        // is ignored.
        payOrderList.remove(event.getOrderNum());
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public void pay(String orderNum, PayType type) {
        if (PayType.WECHAT == type) {
            payWithWechat(orderNum);
        } else {
            payWithAli(orderNum);
        }
    }

    public abstract void createOrder();

    private void payWithWechat(String orderNum) {
        PayApi.getWxPayInfo(orderNum, new BaseSubscriber<WechatPayResult>(lifecycle) {
            @Override
            public void onSuccess(BaseResult<WechatPayResult> result) {
                // A success response without data is still a failure; the server message is shown
                // if present, else a fixed "WeChat pay info empty" text.
                if (result.getData() == null) {
                    onPayFailed(TextUtils.isEmpty(result.getMsg()) ? "获取微信支付信息为空" : result.getMsg());
                } else {
                    wechatPay(orderNum, result.getData());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                onPayFailed(message);
            }
        });
    }

    private void payWithAli(String orderNum) {
        PayApi.getAlipayInfo(orderNum, new BaseSubscriber<Object>(lifecycle) {
            @Override
            public void onSuccess(BaseResult<Object> result) {
                if (result.getData() == null) {
                    onPayFailed(TextUtils.isEmpty(result.getMsg()) ? "获取支付宝支付信息为空" : result.getMsg());
                } else {
                    // The data object's toString() is used as the order string passed to PayTask.
                    alipay(orderNum, result.getData().toString());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                onPayFailed(message);
            }
        });
    }

    private void wechatPay(String orderNum, WechatPayResult result) {
        // Recorded before handing off to WxManager so the later PayResultEvent for this order is
        // accepted.
        payOrderList.add(orderNum);
        onPayStated();
        WxManager.pay(orderNum, result, onPayListener);
    }

    private void alipay(String orderNum, String payInfo) {
        if (this.activity == null) {
            onPayFailed("支付失败，Activity为空");
            return;
        }

        payOrderList.add(orderNum);

        // PayTask.pay blocks until the user finishes in the Alipay UI, so it runs on its own named
        // thread rather than the main thread.
        Thread payThread = new Thread(() -> {
            try {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // Status "9000" posts success; "8000" posts a failure with a "result being
                // confirmed" message; anything else posts a failure with "payment failed". No
                // event is posted if the activity was cleared meanwhile.
                if (activity != null) {
                    boolean success;
                    String message = "";
                    if (TextUtils.equals(resultStatus, "9000")) {
                        success = true;
                    } else {
                        success = false;
                        if (TextUtils.equals(resultStatus, "8000")) {
                            message = "支付结果确认中";
                        } else {
                            message = "支付失败";
                        }
                    }
                    EventBus.getDefault().post(new PayResultEvent(success, orderNum, message));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        payThread.setName("BelrivelAlipay");
        payThread.start();
        // Called after the thread is started, so the started callback may come before or after the
        // Alipay screen appears.
        onPayStated();
    }

    protected void onPayStated() {
        if (onPayListener != null && isNotDestroy()) {
            onPayListener.onPayStarted();
        }
    }

    protected void onPaySuccess(String orderNum) {
        if (onPayListener != null && isNotDestroy()) {
            onPayListener.onSuccess(orderNum);
        }
    }

    protected void onPayFailed(String message) {
        if (onPayListener != null && isNotDestroy()) {
            onPayListener.onFailed(message);
        }
    }

    /**
     * True only while not destroyed and the activity is non-null and not yet destroyed by the
     * system.
     */
    private boolean isNotDestroy() {
        return !isDestroy && (activity != null && !activity.isDestroyed());
    }
}
