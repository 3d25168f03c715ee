/*
 * Drives a splash ad. doInit creates the SplashAD with this as its listener, and either onLoadAd
 * overload fetches the ad and shows it straight in the given container. The SDK's listener
 * callbacks are turned into calls on mAdLoadCallback. Success goes through notifyAdLoadSuccess,
 * which runs the base class handling before the callback, while an error goes through the base
 * notifyAdLoadFailedDelay. Dismissal is reported as onAdLoadFinished. destroy clears mSplashAD,
 * after which onLoadAd does nothing.
 */
package com.belrivel.adsdk.gdt.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.belrivel.adsdk.support.base.BelrivelBaseSplashAdController;
import com.belrivel.adsdk.support.utils.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

/**
 * @Description: 腾讯广告联盟 开屏广告
 */
public class GdtSplashAdController extends BelrivelBaseSplashAdController implements SplashADListener {

    private static final String TAG = "GdtSplashAdController";

    private SplashAD mSplashAD;

    public GdtSplashAdController(Activity activity, String splashPosId) {
        super(activity, splashPosId);
    }

    @Override
    protected void doInit() {
        mSplashAD = new SplashAD(mActivity, posId, this);
    }

    @Override
    public void onLoadAd(ViewGroup adContainer) {
        LogUtils.e("GdtSplashAdController==>>", "GDT onLoadAd" );
        // The null check makes a call after destroy, or before doInit, a no-op instead of a crash.
        if (mSplashAD != null) {
            mSplashAD.fetchAndShowIn(adContainer);
        }
    }

    @Override
    public void onLoadAd(ViewGroup adContainer, boolean fetchOnly) {
        onLoadAd(adContainer);
    }

    @Override
    public void notifyAdLoadSuccess() {
        // The base class handling runs first, before the caller's callback hears of the success.
        super.notifyAdLoadSuccess();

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
        mSplashAD = null;
    }

    @Override
    public String getAdPlatform() {
        return "gdt";
    }

    @Override
    public void onADDismissed() {
        // Dismissal is the signal that tells the caller the splash is finished, through
        // onAdLoadFinished.
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadFinished();
        }
        LogUtils.i(TAG, "onADDismissed");
    }

    @Override
    public void onNoAD(AdError error) {
        // Errors go through the base class's notifyAdLoadFailedDelay rather than
        // notifyAdLoadFailed, with the integer code turned into a string.
        notifyAdLoadFailedDelay(String.valueOf(error.getErrorCode()), error.getErrorMsg());
        LogUtils.e(TAG, " code = " + error.getErrorCode() + " error = " + error.getErrorMsg());
    }

    @Override
    public void onADPresent() {
        LogUtils.i(TAG, "onADPresent");
    }

    @Override
    public void onADClicked() {
        LogUtils.i(TAG, "onADClicked");
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdClick();
        }
    }

    @Override
    public void onADTick(long l) {
        LogUtils.i(TAG, "onADTick " + l);
    }

    @Override
    public void onADExposure() {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdExposure();
        }
        LogUtils.i(TAG, "onADExposure");
    }

    @Override
    public void onADLoaded(long l) {
        notifyAdLoadSuccess();
        LogUtils.i(TAG, "onADLoaded " + l);

        if (mSplashAD != null) {
            // The download confirmation listener is attached only after loading succeeds, and it
            // sends confirmations to the base class's showDownloadDialog.
            mSplashAD.setDownloadConfirmListener(new DownloadConfirmListener() {
                @Override
                public void onDownloadConfirm(Activity activity, int type, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
                    showDownloadDialog(activity, downloadConfirmCallBack);
                }
            });
        }
    }

}
