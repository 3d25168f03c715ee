/*
 * Base for banner ad strategies. It holds the activity, the container the ad goes into, the ad
 * slot index and the result callback. Subclasses do the work through init, loadAd, setGdt2 and
 * setShowClose and report back through OnAdLoadResultCallback.
 */
package cn.brisafen.adadapter_controller.banner;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 横幅广告策略：把广告放进 mAdContainer，结果交给 mAdLoadResultCallback
 */
public abstract class BaseBannerAdStrategy {

    protected Activity mActivity;
    protected ViewGroup mAdContainer;
    protected final int adIndex;
    protected OnAdLoadResultCallback mAdLoadResultCallback;
    /**
     * 广告关闭时是否隐藏容器
     */
    protected boolean isAdContainerGoneWhenAdClose = true;

    public BaseBannerAdStrategy(Activity activity, ViewGroup adContainer, int adIndex) {
        this.mActivity = activity;
        this.mAdContainer = adContainer;
        this.adIndex = adIndex;
    }

    protected abstract void init();

    public abstract void loadAd();

    public abstract void setGdt2(boolean isGdt2);

    public abstract void setShowClose(boolean showClose);

    public void setAdLoadResultCallback(OnAdLoadResultCallback callback) {
        this.mAdLoadResultCallback = callback;
    }

    /**
     * Clears the callback, the activity and the container; after this call a subclass finds all
     * three null.
     */
    public void destroy() {
        mAdLoadResultCallback = null;
        mActivity = null;
        mAdContainer = null;
    }

    public interface OnAdLoadResultCallback {

        void onAdLoadSuccess();

        void onAdLoadFailed(String errorMsg);

        void onClick();

        void onAdClose();
    }
}
