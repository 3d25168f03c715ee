/*
 * Host callbacks for information-stream ads. Every event except a failed load carries the ad it
 * concerns, so one callback can serve several loaded ads.
 */
package com.belrivel.adsdk.support.callback;

import com.belrivel.adsdk.support.base.IEcokInformationAd;

public interface OnInformationAdLoadCallback {

    void onAdLoadSuccess(IEcokInformationAd ad);

    void onAdLoadFailed(String code, String errorMsg);

    void onAdExposure(IEcokInformationAd ad);

    void onAdClick(IEcokInformationAd ad);

    void onAdClose(IEcokInformationAd ad);
}
