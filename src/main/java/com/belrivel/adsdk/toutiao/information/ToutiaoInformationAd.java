/*
 * Wraps one Toutiao express ad as an information-stream ad. render fetches the ad's View, moves it
 * from any old parent into the container in place of the container's children, and then asks the
 * ad to render.
 */
package com.belrivel.adsdk.toutiao.information;

import android.view.View;
import android.view.ViewGroup;

import com.belrivel.adsdk.support.base.IEcokInformationAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 头条的一条信息流广告
 */
public class ToutiaoInformationAd implements IEcokInformationAd {

    private final TTNativeExpressAd mAd;

    public ToutiaoInformationAd(TTNativeExpressAd ad) {
        this.mAd = ad;
    }

    @Override
    public View getAdView() {
        return mAd.getExpressAdView();
    }

    @Override
    public void render(ViewGroup container) {
        // The View is fetched again on every call. If the SDK has none yet, or no container is
        // given, render does nothing.
        View adView = mAd.getExpressAdView();
        if (adView == null || container == null) {
            return;
        }
        // The view is detached first because a View may have only one parent; addView on a view
        // that is still attached throws IllegalStateException.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        mAd.render();
    }
}
