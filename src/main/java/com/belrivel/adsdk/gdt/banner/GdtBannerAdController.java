/*
 * Adapts the SDK's UnifiedBannerView to the base banner controller. doInit builds the view with
 * this object as its listener, and onLoadAd attaches the view to a caller-supplied container and
 * starts loading. The SDK's listener callbacks are then forwarded to mAdLoadCallback as success,
 * failure, exposure, close and click events. The view is the only state kept here: destroy
 * releases it and clears the field, so onLoadAd must not run after destroy or before doInit.
 */
package com.belrivel.adsdk.gdt.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.belrivel.adsdk.support.base.BelrivelBaseBannerAdController;
import com.belrivel.adsdk.support.utils.LogUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

/**
 * @Description: 腾讯广告联盟 横幅广告
 */
public class GdtBannerAdController extends BelrivelBaseBannerAdController implements UnifiedBannerADListener {

    public static final String TAG = "GdtBanner";

    private UnifiedBannerView mUnifiedBannerView;

    public GdtBannerAdController(Activity activity, String posId) {
        super(activity, posId);
    }

    @Override
    protected void doInit() {
        // Passing this as the listener routes every SDK event into the callback methods below.
        mUnifiedBannerView = new UnifiedBannerView(mActivity, posId, this);
        mUnifiedBannerView.setRefresh(-1);
    }

    @Override
    protected void onLoadAd(ViewGroup parent) {
        LogUtils.e("GdtSplashAdController==>>", "GDT onLoadAd" );
        // A view can have only one parent, and addView throws if it already has one. The banner is
        // therefore removed from the target container and then from whatever parent it still has,
        // which lets onLoadAd run again on the same or a different container.
        if (parent.getChildCount() > 0) {
            parent.removeView(mUnifiedBannerView);
        }
        if (mUnifiedBannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mUnifiedBannerView.getParent()).removeView(mUnifiedBannerView);
        }
        parent.addView(mUnifiedBannerView);
        mUnifiedBannerView.loadAD();
    }

    @Override
    public void notifyAdLoadSuccess() {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadSuccess();
        }
    }

    @Override
    public void notifyAdLoadFailed(String error, String errorInfo) {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadFailed(error, errorInfo);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mUnifiedBannerView != null) {
            mUnifiedBannerView.destroy();
            mUnifiedBannerView = null;
        }
    }

    @Override
    public String getAdPlatform() {
        return "gdt";
    }

    @Override
    public void onNoAD(AdError error) {
        // The SDK's integer error code is turned into a string to fit the String-based failure
        // signature.
        notifyAdLoadFailed(String.valueOf(error.getErrorCode()), error.getErrorMsg());
        LogUtils.i(TAG, "onNoAD");
    }

    @Override
    public void onADReceive() {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadSuccess();
        }
        if (mUnifiedBannerView != null) {
            // The download confirmation listener is installed only after an ad arrives. It hands
            // the SDK's confirmation callback to showDownloadDialog from the base class, which
            // lets that dialog decide whether the download proceeds.
            mUnifiedBannerView.setDownloadConfirmListener(new DownloadConfirmListener() {
                @Override
                public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
                    showDownloadDialog(activity, downloadConfirmCallBack);
                }
            });
        }
        LogUtils.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdExposure();
        }
        LogUtils.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onADClosed();
        }
        LogUtils.i(TAG, "onADClosed");
    }

    @Override
    public void onADClicked() {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdClick();
        }
        LogUtils.i(TAG, "onADClicked");
    }

    @Override
    public void onADLeftApplication() {

    }

}
