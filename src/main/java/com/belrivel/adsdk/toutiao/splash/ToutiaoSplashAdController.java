/*
 * Loads a full-screen splash ad into a caller-given container and reports its lifecycle through
 * the base class's callback. onLoadAd stores the container, because the SDK returns the ad later
 * in onSplashAdLoad, where the ad's view is placed into it. Errors and timeouts go through the
 * base class's delayed failure path. A missing ad or container goes through the immediate one.
 * Click, skip and time-over each report the splash as finished, so the caller can move on.
 */
package com.belrivel.adsdk.toutiao.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.belrivel.adsdk.support.base.BelrivelBaseSplashAdController;
import com.belrivel.adsdk.support.utils.LogUtils;

public class ToutiaoSplashAdController extends BelrivelBaseSplashAdController implements TTAdNative.SplashAdListener {


    private static final String TAG = "ToutiaoSplash";

    private TTAdNative mTTAdNative;
    /**
     * Set by onLoadAd and read in onSplashAdLoad. destroy() clears it so that a late result fails
     * instead of drawing into a dead screen.
     */
    private ViewGroup mAdContainer;


    public ToutiaoSplashAdController(Activity context, String posId) {
        super(context, posId);
    }



    @Override
    protected void doInit() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    @Override
    public void onLoadAd(ViewGroup adContainer) {
        this.mAdContainer = adContainer;
        // The image size is requested at 1080x1920. Unlike the other formats, no ad count or
        // express size is set.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot,this);
    }

    @Override
    public void onLoadAd(ViewGroup adContainer, boolean needStartDemoList) {
        // The flag is ignored, so both overloads load the same way.
        onLoadAd(adContainer);
    }

    @Override
    public String getAdPlatform() {
        return "tt";
    }

    @Override
    public void notifyAdLoadSuccess() {
        // The base class's success handling runs before the callback hears of it.
        super.notifyAdLoadSuccess();
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadSuccess();
        }
    }


    @Override
    public void notifyAdLoadFailed(String errorCode, String error) {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadFailed(errorCode, error);
        }
        LogUtils.i(TAG, "onError " + errorCode + " error = " + error);
    }

    @Override
    public void destroy() {
        super.destroy();
        this.mTTAdNative = null;
        this.mAdContainer = null;
    }

    @Override
    public void onError(int i, String s) {
        // Load errors and the timeout below use the base class's delayed failure. The checks in
        // onSplashAdLoad fail immediately.
        notifyAdLoadFailedDelay(String.valueOf(i), s);
    }

    @Override
    public void onTimeout() {
        notifyAdLoadFailedDelay("-1", "广告加载超时");
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        // A null container means destroy() ran, or no load was started, before the ad arrived.
        if (ttSplashAd == null || mAdContainer == null) {
            notifyAdLoadFailed("-1", "广告加载失败");
            return;
        }
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (mAdLoadCallback != null) {
                    mAdLoadCallback.onAdClick();
                    // A click counts as the end of the splash, so finished follows the click
                    // report.
                    mAdLoadCallback.onAdLoadFinished();
                }
                LogUtils.i(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int i) {
                if (mAdLoadCallback != null) {
                    mAdLoadCallback.onAdExposure();
                }
                LogUtils.i(TAG, "onAdShow");
            }

            @Override
            public void onAdSkip() {
                if (mAdLoadCallback != null) {
                    mAdLoadCallback.onAdLoadFinished();
                }
                LogUtils.i(TAG, "onAdSkip");
            }

            @Override
            public void onAdTimeOver() {
                if (mAdLoadCallback != null) {
                    mAdLoadCallback.onAdLoadFinished();
                }
                LogUtils.i(TAG, "onAdTimeOver");
            }
        });
        // The container is emptied so the splash view is its only child before success is
        // reported.
        mAdContainer.removeAllViews();
        mAdContainer.addView(ttSplashAd.getSplashView());
        notifyAdLoadSuccess();
    }
}
