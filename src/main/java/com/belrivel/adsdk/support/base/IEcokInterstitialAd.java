/*
 * One interstitial ad that is shown by calling render; each implementation decides how.
 */
package com.belrivel.adsdk.support.base;

/**
 * 一条插屏广告
 */
public interface IEcokInterstitialAd {

    void render();
}
