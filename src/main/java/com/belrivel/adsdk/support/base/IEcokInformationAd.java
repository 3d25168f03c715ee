/*
 * One information-stream ad: its View, and render, which places that View in a container and draws
 * it.
 */
package com.belrivel.adsdk.support.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * 一条信息流广告
 */
public interface IEcokInformationAd {

    View getAdView();

    /**
     * 把广告放进容器并渲染，容器里原有的 View 先移除
     */
    void render(ViewGroup container);
}
