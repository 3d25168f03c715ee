/*
 * Wraps one GDT express ad view as an information-stream ad. render moves that view out of any
 * current parent, puts it in the given container in place of the container's children, and then
 * asks the SDK to render it.
 */
package com.belrivel.adsdk.gdt.information;

import android.view.View;
import android.view.ViewGroup;

import com.belrivel.adsdk.support.base.IEcokInformationAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 腾讯广告联盟的一条信息流广告
 */
public class GdtInformationAd implements IEcokInformationAd {

    private final NativeExpressADView mAdView;

    public GdtInformationAd(NativeExpressADView adView) {
        this.mAdView = adView;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public void render(ViewGroup container) {
        if (mAdView == null || container == null) {
            return;
        }
        // A View may have only one parent, so addView would throw IllegalStateException if the ad
        // view were still attached elsewhere, such as in an earlier container.
        if (mAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        container.removeAllViews();
        container.addView(mAdView);
        mAdView.render();
    }
}
