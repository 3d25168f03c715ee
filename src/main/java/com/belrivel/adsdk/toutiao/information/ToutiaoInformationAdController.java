/*
 * Loads express feed ads one at a time and wraps each in a ToutiaoInformationAd. The wrapper is
 * stored in the base class's mAdMap, keyed by the SDK ad. The load callback hands the wrapper to
 * the caller right away; rendering and display happen outside this class. Click, exposure and
 * dislike events look up the wrapper by SDK ad, so events for ads no longer in the map are
 * dropped. doInit must run before onLoadAd because it creates mTtAdNative.
 */
package com.belrivel.adsdk.toutiao.information;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.belrivel.adsdk.support.base.BelrivelBaseCacheInformationAdController;
import com.belrivel.adsdk.support.base.IEcokInformationAd;
import com.belrivel.adsdk.support.utils.LogUtils;
import com.belrivel.adsdk.support.utils.ScreenUtils;

import java.util.List;

public class ToutiaoInformationAdController extends BelrivelBaseCacheInformationAdController<TTNativeExpressAd> implements TTAdNative.NativeExpressAdListener {
    private static final String TAG = "ToutiaoInformationAd";

    private TTAdNative mTtAdNative;


    public ToutiaoInformationAdController(Activity activity, String posId) {
        super(activity, posId);
    }


    @Override
    protected void onLoadAd() {
        // A height of 0 with the screen width in dp leaves the height to the ad. The image size is
        // 640x320, and one ad is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWDpi(mActivity), 0)
                .setImageAcceptedSize(640, 320)
                .build();
        // Results arrive at onError or onNativeExpressAdLoad on this object.
        mTtAdNative.loadNativeExpressAd(adSlot, this);
    }

    @Override
    protected void doInit() {
        mTtAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    @Override
    public String getAdPlatform() {
        return "tt";
    }

    @Override
    public void notifyAdLoadFailed(String errorCode, String error) {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadFailed(errorCode, error);
        }
    }

    /**
     * Hook through which the base class releases a cached SDK ad.
     */
    @Override
    protected void onAdItemDestroy(TTNativeExpressAd itemAd) {
        itemAd.destroy();
    }

    @Override
    public void onError(int i, String s) {
        // The error is both forwarded to the callback and logged, as "code message".
        notifyAdLoadFailed(String.valueOf(i), s);
        LogUtils.e(TAG, i + " " + s);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            // A null or empty list is reported as a failure with code "-1".
            notifyAdLoadFailed("-1", "信息流广告为空");
            return;
        }
        // Only the first ad is used, though one is requested. Listeners are bound before the
        // wrapper is published, so early events can find it in the map.
        TTNativeExpressAd ad = ads.get(0);
        bindListener(ad);
        ToutiaoInformationAd belrivelAd = new ToutiaoInformationAd(ad);
        // The map owns the pairing between SDK ad and wrapper that every listener below depends
        // on.
        mAdMap.put(ad, belrivelAd);
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadSuccess(belrivelAd);
        }
        LogUtils.i(TAG, "onNativeExpressAdLoad");
    }


    private void bindListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                IEcokInformationAd belrivelAd = mAdMap.get(ad);
                if (mAdLoadCallback != null && belrivelAd != null) {
                    mAdLoadCallback.onAdClick(belrivelAd);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                IEcokInformationAd belrivelAd = mAdMap.get(ad);
                if (mAdLoadCallback != null && belrivelAd != null) {
                    mAdLoadCallback.onAdExposure(belrivelAd);
                }
                LogUtils.i(TAG, "onAdShow");
            }

            // Render outcomes are not reported here. Load success was already signalled when the
            // ad arrived.
            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
            }
        });
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                // The close is reported only while the wrapper is still mapped. Cancel and show do
                // nothing.
                IEcokInformationAd belrivelAd = mAdMap.get(ad);
                if (mAdLoadCallback != null && belrivelAd != null) {
                    mAdLoadCallback.onAdClose(belrivelAd);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {
            }
        });
    }

}
