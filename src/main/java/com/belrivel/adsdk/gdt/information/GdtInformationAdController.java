/*
 * Loads native express feed ads one at a time and exposes each one as a GdtInformationAd through
 * the caching base controller. doInit creates the NativeExpressAD loader with this as its
 * listener, and onLoadAd requests a single ad. onADLoaded wraps the returned view, reports it and
 * records the view-to-wrapper pair in mAdMap. The later per-view callbacks look the view up in
 * mAdMap to find the wrapper to report, so events for views not in the map are dropped.
 * onAdItemDestroy releases each cached view.
 */
package com.belrivel.adsdk.gdt.information;

import android.app.Activity;
import android.view.ViewGroup;

import com.belrivel.adsdk.support.base.BelrivelBaseCacheInformationAdController;
import com.belrivel.adsdk.support.base.IEcokInformationAd;
import com.belrivel.adsdk.support.utils.LogUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * @Description: 腾讯广告联盟的信息流广告
 */
public class GdtInformationAdController
        extends BelrivelBaseCacheInformationAdController<NativeExpressADView>
        implements NativeExpressAD.NativeExpressADListener {

    private static final String TAG = "GdtInformationAdController";

    private NativeExpressAD nativeExpressAD;

    public GdtInformationAdController(Activity activity, String posId) {
        super(activity, posId);
        LogUtils.e("GdtInformationAdController", "GDT posId" + posId);
    }

    @Override
    public String getAdPlatform() {
        return "gdt";
    }

    @Override
    protected void doInit() {
        // Width fills the parent and height wraps the content, so the ad's height follows what the
        // SDK renders.
        nativeExpressAD = new NativeExpressAD(mActivity,
                new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), posId, this);
    }

    @Override
    protected void onLoadAd() {
        LogUtils.e("InformationController==>>", "GDT onLoadAd" );
        // Asking for a count of 1 matches onADLoaded, which only uses the first list element.
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected void onAdItemDestroy(NativeExpressADView mAdItem) {
        // NativeExpressADView 的销毁方法
        mAdItem.destroy();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {

        // A null or empty list counts as a failure with code "-1" rather than as a success.
        if (list != null && list.size() > 0) {

            NativeExpressADView nativeExpressADView = list.get(0);
            GdtInformationAd gdtInformationAd = new GdtInformationAd(nativeExpressADView);
            if (mAdLoadCallback != null) {
                mAdLoadCallback.onAdLoadSuccess(gdtInformationAd);
            }
            if (nativeExpressADView != null) {
                // Download confirmations for this view go to the base class's showDownloadDialog,
                // which passes on the SDK's callback.
                nativeExpressADView.setDownloadConfirmListener(new DownloadConfirmListener() {
                    @Override
                    public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
                        showDownloadDialog(activity, downloadConfirmCallBack);
                    }
                });
            }
            // Keying the map by the SDK view lets onADExposure, onADClicked and onADClosed map
            // back to the wrapper given to the caller, since they receive only the view.
            mAdMap.put(nativeExpressADView, gdtInformationAd);
            LogUtils.i(TAG, "onADLoaded");
        } else {
            onLoadAdFailed("-1", "信息流广告为空");
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogUtils.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogUtils.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

        // A missing entry or a null callback silently skips the exposure report; the click and
        // close handlers below follow the same rule.
        IEcokInformationAd informationAd = mAdMap.get(nativeExpressADView);
        if (mAdLoadCallback != null && informationAd != null) {
            mAdLoadCallback.onAdExposure(informationAd);
        }
        LogUtils.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

        IEcokInformationAd informationAd = mAdMap.get(nativeExpressADView);
        if (mAdLoadCallback != null && informationAd != null) {
            mAdLoadCallback.onAdClick(informationAd);
        }
        LogUtils.i(TAG, "onAdClick");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

        IEcokInformationAd informationAd = mAdMap.get(nativeExpressADView);
        if (mAdLoadCallback != null && informationAd != null) {
            mAdLoadCallback.onAdClose(informationAd);
        }
        LogUtils.i(TAG, "onADClosed");
    }

    @Override
    public void onNoAD(AdError error) {
        // SDK errors share the private onLoadAdFailed path with the empty-list case, with the
        // integer code turned into a string.
        onLoadAdFailed(String.valueOf(error.getErrorCode()), error.getErrorMsg());
        LogUtils.i(TAG, this + " onNoAD code =  " + error.getErrorCode() + " msg = " + error.getErrorMsg());
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * This is the single place where load failures reach mAdLoadCallback, so both failure sources
     * produce the same onAdLoadFailed form.
     */
    private void onLoadAdFailed(String error, String errorInfo) {
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onAdLoadFailed(error, errorInfo);
        }
    }

    @Override
    public void notifyAdLoadFailed(String error, String errorInfo) {

    }
}
