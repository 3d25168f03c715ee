/*
 * Base for reward-video loaders: the owner sets a result callback, calls loadAd and hears about
 * load, playback and reward events through it. destroy drops the callback and the Activity, so
 * subclasses must null-check mAdLoadResultCallback before reporting.
 */
package cn.brisafen.adadapter_controller.reward;

import android.app.Activity;

import com.belrivel.adsdk.support.base.IEcokRewardAd;

/**
 * 激励视频广告策略
 */
public abstract class BaseRewardAdStrategy {

    protected Activity mActivity;
    /**
     * The ad slot index chosen by the caller, fixed for the strategy's life.
     */
    protected final int adIndex;
    protected OnAdLoadResultCallback mAdLoadResultCallback;

    public BaseRewardAdStrategy(Activity activity, int adIndex) {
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

        void onAdLoadFailed(String msg);

        /**
         * 广告到了，调用 render() 播放
         */
        void onAdReceive(IEcokRewardAd rewardAd);

        void onAdExpose(IEcokRewardAd rewardAd);

        void onVideoCache(IEcokRewardAd rewardAd);

        void onAdClose(IEcokRewardAd rewardAd);

        void onAdClick(IEcokRewardAd rewardAd);

        void onReward(IEcokRewardAd rewardAd);

        void onVideoComplete(IEcokRewardAd rewardAd);

        void onVideoError(IEcokRewardAd rewardAd);
    }
}
