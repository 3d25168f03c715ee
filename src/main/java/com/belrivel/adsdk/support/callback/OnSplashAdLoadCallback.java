/*
 * Host callbacks for a splash ad: load success or failure, the end of the splash, click and
 * exposure.
 */
package com.belrivel.adsdk.support.callback;

public interface OnSplashAdLoadCallback {

    void onAdLoadSuccess();

    void onAdLoadFailed(String code, String errorMsg);

    /**
     * 开屏广告结束（关闭、跳过、倒计时结束或点击后）
     */
    void onAdLoadFinished();

    void onAdClick();

    void onAdExposure();
}
