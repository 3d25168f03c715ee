/*
 * The platform controller is chosen once, in the constructor. loadAd hands it the current callback
 * and starts it. destroy releases it, and after that loadAd reports failure.
 */
package com.belrivel.adsdk.controller.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.belrivel.adsdk.controller.factory.BaseAdControllerFactory;
import com.belrivel.adsdk.controller.factory.PlatformAdControllerFactory;
import com.belrivel.adsdk.support.base.BelrivelBaseBannerAdController;
import com.belrivel.adsdk.support.callback.OnBannerAdLoadCallback;
import com.belrivel.adsdk.support.entity.AdConfig;

/**
 * 一个横幅广告位：按 AdConfig 的平台和该序号的代码位创建平台的横幅控制器。
 * 代码位未登记、平台不认识或平台没有横幅时，加载直接回调失败。
 */
public class BannerController {

    private BelrivelBaseBannerAdController mController;
    private OnBannerAdLoadCallback mCallback;

    public BannerController(Activity activity, int adIndex) {
        AdConfig config = AdConfig.getDefault();
        String posId = config.getPosId(AdConfig.TYPE_BANNER, adIndex);
        BaseAdControllerFactory factory = PlatformAdControllerFactory.getFactory(config.getPlatformId());
        // Either a missing slot id or an unknown platform leaves mController null; the factory
        // itself may also return null.
        if (posId != null && factory != null) {
            mController = factory.createBannerAdController(activity, posId);
        }
    }

    public void setOnBannerAdLoadCallback(OnBannerAdLoadCallback callback) {
        this.mCallback = callback;
    }

    public void loadAd(ViewGroup adContainer) {
        if (mController == null) {
            if (mCallback != null) {
                // This is reported with code "-1", and no load is attempted.
                mCallback.onAdLoadFailed("-1", "没有可用的横幅广告");
            }
            return;
        }
        // The callback is handed over on each load, so a callback set after loadAd only takes
        // effect on the next load.
        mController.setAdLoadCallback(mCallback);
        mController.loadAd(adContainer);
    }

    public void destroy() {
        if (mController != null) {
            mController.destroy();
            mController = null;
        }
        mCallback = null;
    }
}
