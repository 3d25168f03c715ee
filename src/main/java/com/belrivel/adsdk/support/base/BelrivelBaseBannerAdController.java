/*
 * Base for banner controllers. loadAd records the container and then passes it to the subclass's
 * onLoadAd, and destroy clears both the callback and the container.
 */
package com.belrivel.adsdk.support.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.belrivel.adsdk.support.callback.OnBannerAdLoadCallback;

/**
 * 横幅广告控制器基类
 */
public abstract class BelrivelBaseBannerAdController extends BelrivelBaseAdController<OnBannerAdLoadCallback> {

    /**
     * 最近一次 loadAd 的容器
     */
    protected ViewGroup mAdContainer;

    public BelrivelBaseBannerAdController(Activity activity, String posId) {
        super(activity, posId);
    }

    public void loadAd(ViewGroup adContainer) {
        // Stored before onLoadAd so that subclass callbacks, such as a load success, can find the
        // container that the latest load asked for.
        mAdContainer = adContainer;
        onLoadAd(adContainer);
    }

    protected abstract void onLoadAd(ViewGroup adContainer);

    public abstract void notifyAdLoadSuccess();

    @Override
    public void destroy() {
        super.destroy();
        // Releases the container view so the destroyed controller no longer holds the host layout.
        mAdContainer = null;
    }
}
