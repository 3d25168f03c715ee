/*
 * Shows banner ads by delegating to the ad SDK's BannerController. The constructor lets the base
 * class store the activity, container and index, then init creates the controller and registers
 * this object for its callbacks. loadAd hands the container to the controller. Load, click, close
 * and failure callbacks are forwarded to mAdLoadResultCallback when one is set; exposure is
 * ignored. On close, the container may be hidden. setGdt2 and setShowClose do nothing here.
 */
package cn.brisafen.adadapter_controller.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belrivel.adsdk.controller.banner.BannerController;
import com.belrivel.adsdk.support.callback.OnBannerAdLoadCallback;

public final class SDKBannerAdStrategy
        extends BaseBannerAdStrategy implements OnBannerAdLoadCallback {
    private BannerController mBannerController;


    public SDKBannerAdStrategy(Activity activity, ViewGroup adContainer) {
        // Without an index, the ad at index 0 is used.
        this(activity, adContainer, 0);
    }

    public SDKBannerAdStrategy(Activity activity, ViewGroup adContainer, int adIndex) {
        super(activity, adContainer, adIndex);
        // init runs after super, so it sees the activity and adIndex already stored by the base
        // class.
        init();
    }

    @Override
    protected void init() {
        mBannerController = new BannerController(mActivity, adIndex);
        mBannerController.setOnBannerAdLoadCallback(this);
    }

    @Override
    public void loadAd() {
        mBannerController.loadAd(mAdContainer);
    }

    @Override
    public void setGdt2(boolean isGdt2) {
        //不支持
    }

    @Override
    public void setShowClose(boolean showClose) {
        // 不支持
    }

    @Override
    public void destroy() {
        // The controller is released before the base class cleans up its own state.
        if (mBannerController != null) {
            mBannerController.destroy();
        }
        super.destroy();
    }

    @Override
    public void onAdLoadSuccess() {
        if (mAdLoadResultCallback != null) {
            mAdLoadResultCallback.onAdLoadSuccess();
        }
    }

    @Override
    public void onAdExposure() {
    }

    @Override
    public void onAdClick() {
        if (mAdLoadResultCallback != null) {
            mAdLoadResultCallback.onClick();
        }
    }

    @Override
    public void onADClosed() {
        // The container is hidden on close only when the base class flag asks for it and a
        // container exists.
        if (isAdContainerGoneWhenAdClose && mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }

        if (mAdLoadResultCallback != null) {
            mAdLoadResultCallback.onAdClose();
        }
    }

    @Override
    public void onAdLoadFailed(String code, String errorMsg) {
        // Only the message is passed on. The SDK's error code is dropped, because the result
        // callback takes a single string.
        if (mAdLoadResultCallback != null) {
            mAdLoadResultCallback.onAdLoadFailed(errorMsg);
        }
    }
}
