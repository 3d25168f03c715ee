/*
 * Base for interstitial ad loaders: the owner sets a result callback, calls loadAd and receives
 * the outcome through that callback. destroy drops the callback and the Activity, so subclasses
 * must null-check mAdLoadResultCallback before reporting.
 */
package cn.brisafen.adadapter_controller.interstitial;

import android.app.Activity;

import com.belrivel.adsdk.support.base.IEcokInterstitialAd;

/**
 * 插屏广告策略
 */
public abstract class BaseInterstitialAdStrategy {

    protected Activity mActivity;
    /**
     * The ad slot index chosen by the caller, fixed for the strategy's life.
     */
    protected final int adIndex;
    protected OnAdLoadResultCallback mAdLoadResultCallback;

    public BaseInterstitialAdStrategy(Activity activity, int adIndex) {
        this.mActivity = activity;
        this.adIndex = adIndex;
    }

    public void setAdLoadResultCallback(OnAdLoadResultCallback callback) {
        this.mAdLoadResultCallback = callback;
    }

    public abstract void loadAd();

    public void destroy() {
        // Dropping both references keeps the strategy from holding the Activity after it is gone.
        mAdLoadResultCallback = null;
        mActivity = null;
    }

    public interface OnAdLoadResultCallback {

        void onAdReceive(IEcokInterstitialAd interstitialAd);

        void onAdExpose(IEcokInterstitialAd interstitialAd);

        void onAdClose(IEcokInterstitialAd interstitialAd);

        void onAdClick(IEcokInterstitialAd interstitialAd);

        /**
         * 广告可以展示了，调用 render() 展示
         */
        void onAdReady(IEcokInterstitialAd interstitialAd);

        void onAdLoadFailed(String message);
    }
}
