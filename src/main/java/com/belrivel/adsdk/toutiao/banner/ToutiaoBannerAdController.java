/*
 * Loads and shows one express banner ad in a container the base class holds, then forwards load,
 * render, click, exposure and close events to the base class's callback. doInit must run before
 * onLoadAd because it creates the TTAdNative that onLoadAd uses. The load result comes back to
 * this object as the listener. On success the first ad's view is rendered, placed in the
 * container, and only then reported as loaded. A new load destroys the previous ad.
 */
package com.belrivel.adsdk.toutiao.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.belrivel.adsdk.support.base.BelrivelBaseBannerAdController;
import com.belrivel.adsdk.support.utils.ScreenUtils;

import java.util.List;

public class ToutiaoBannerAdController extends BelrivelBaseBannerAdController implements TTAdNative.NativeExpressAdListener {


    private TTAdNative mTTAdNative;

    /**
     * The ad currently shown. It is kept so that a reload or destroy() can release it.
     */
    private TTNativeExpressAd mTTAd;

    public ToutiaoBannerAdController(Activity context, String posId) {
        super(context, posId);
    }


    @Override
    protected void doInit() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    @Override
    protected void onLoadAd(ViewGroup adContainer) {
        // The accepted size is ScreenUtils.getScreenWDpi wide and a fixed 70 high, and one ad is
        // requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWDpi(mActivity), 70)
                .build();
        // Passing this routes SDK errors to onError and results to onNativeExpressAdLoad.
        mTTAdNative.loadBannerExpressAd(adSlot, this);
    }

    @Override
    public String getAdPlatform() {
        return "tt";
    }

    @Override
    public void notifyAdLoadSuccess() {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadSuccess();
        }
    }


    @Override
    public void notifyAdLoadFailed(String errorCode, String error) {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadFailed(errorCode, error);
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first. The SDK ad is then destroyed and cleared, so a second
        // destroy() call skips it.
        super.destroy();
        mTTAdNative = null;
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    @Override
    public void onError(int i, String s) {
        // The SDK's numeric error code becomes a string so that all failures share one reporting
        // path.
        notifyAdLoadFailed(String.valueOf(i), s);
    }


    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            // A null or empty list is a failure with code "-1", not a silent no-op.
            notifyAdLoadFailed("-1", "广告为空");
            return;
        }
        // Success is reported once the banner has rendered and been added to the container.
        // Only the first ad is used; the previously loaded ad is destroyed.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        TTNativeExpressAd ad = ads.get(0);
        mTTAd = ad;
        // These callbacks hold no map lookup. They always report for the whole controller,
        // whichever ad fires them.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (mAdLoadCallback != null) {
                    mAdLoadCallback.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (mAdLoadCallback != null) {
                    mAdLoadCallback.onAdExposure();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure goes through the same failed-load path as a network error, with
                // the code and message order swapped to match.
                notifyAdLoadFailed(String.valueOf(code), msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // If the container is gone, the view is not attached, but success is still
                // reported.
                if (mAdContainer != null) {
                    mAdContainer.removeAllViews();
                    mAdContainer.addView(view);
                }
                notifyAdLoadSuccess();
            }
        });
        // Both listeners are bound before render() so that render results reach the listener
        // above.
        bindAdDislike(ad);
        ad.render();
    }


    private void bindAdDislike(TTNativeExpressAd ad) {
        // Picking a dislike reason clears the container and reports a close. Cancelling or showing
        // the dislike dialog reports nothing.
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                mAdContainer.removeAllViews();
                if (mAdLoadCallback != null) {
                    mAdLoadCallback.onADClosed();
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
