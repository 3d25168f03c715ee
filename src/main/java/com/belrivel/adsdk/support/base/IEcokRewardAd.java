/*
 * One reward video ad that is shown by calling render; each implementation decides how.
 */
package com.belrivel.adsdk.support.base;

/**
 * 一条激励视频广告
 */
public interface IEcokRewardAd {

    void render();
}
