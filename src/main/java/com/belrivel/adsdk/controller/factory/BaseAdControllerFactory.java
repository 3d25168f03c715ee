/*
 * Base factory that turns an Activity and a position id into a platform's banner or
 * information-stream ad controller. Subclasses override only the kinds their platform supports, so
 * callers must handle null for the rest.
 */
package com.belrivel.adsdk.controller.factory;

import android.app.Activity;

import com.belrivel.adsdk.support.base.BelrivelBaseBannerAdController;
import com.belrivel.adsdk.support.base.BelrivelBaseCacheInformationAdController;

/**
 * 一个广告平台的控制器工厂。平台没有某种广告时返回 null。
 */
public abstract class BaseAdControllerFactory {

    public BelrivelBaseBannerAdController createBannerAdController(Activity activity, String posId) {
        return null;
    }

    public BelrivelBaseCacheInformationAdController<?> createInformationAdController(Activity activity, String posId) {
        return null;
    }
}
