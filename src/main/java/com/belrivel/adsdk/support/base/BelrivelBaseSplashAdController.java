/*
 * Base for splash controllers that can report a failure late. notifyAdLoadFailedDelay schedules
 * notifyAdLoadFailed on the main thread one second later, and a success or destroy within that
 * second removes the pending report. Each new failure replaces the last, so only one is ever
 * pending.
 */
package com.belrivel.adsdk.support.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.belrivel.adsdk.support.callback.OnSplashAdLoadCallback;

/**
 * 开屏广告控制器基类。失败可延迟上报，成功时取消还未上报的失败。
 */
public abstract class BelrivelBaseSplashAdController extends BelrivelBaseAdController<OnSplashAdLoadCallback> {

    protected static final long FAILED_DELAY_MILLIS = 1000;

    /**
     * Bound to the main looper, so the delayed failure report runs on the UI thread whichever
     * thread scheduled it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BelrivelBaseSplashAdController(Activity activity, String posId) {
        super(activity, posId);
    }

    public abstract void onLoadAd(ViewGroup adContainer);

    public abstract void onLoadAd(ViewGroup adContainer, boolean fetchOnly);

    public void notifyAdLoadSuccess() {
        mHandler.removeCallbacksAndMessages(null);
    }

    protected void notifyAdLoadFailedDelay(final String errorCode, final String error) {
        // Clearing first keeps a single pending report: two failures 500 ms apart produce one
        // report, 1000 ms after the second.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> notifyAdLoadFailed(errorCode, error), FAILED_DELAY_MILLIS);
    }

    @Override
    public void destroy() {
        // Cancels any pending failure before the callback is cleared, so no report fires for a
        // destroyed controller.
        mHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }
}
