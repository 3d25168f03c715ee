/*
 * Factory for the Toutiao platform. Each create call returns a new banner or information
 * controller built from the Activity and position id, and every caller shares the one stateless
 * factory through instance().
 */
package com.belrivel.adsdk.toutiao;

import android.app.Activity;

import com.belrivel.adsdk.controller.factory.BaseAdControllerFactory;
import com.belrivel.adsdk.support.base.BelrivelBaseBannerAdController;
import com.belrivel.adsdk.support.base.BelrivelBaseCacheInformationAdController;
import com.belrivel.adsdk.toutiao.banner.ToutiaoBannerAdController;
import com.belrivel.adsdk.toutiao.information.ToutiaoInformationAdController;

/**
 * 头条的控制器工厂
 */
public class ToutiaoAdControllerFactory extends BaseAdControllerFactory {

    /**
     * Created eagerly when the class loads; the factory keeps no state, so one instance is enough.
     */
    private static final ToutiaoAdControllerFactory INSTANCE = new ToutiaoAdControllerFactory();

    public static ToutiaoAdControllerFactory instance() {
        return INSTANCE;
    }

    @Override
    public BelrivelBaseBannerAdController createBannerAdController(Activity activity, String posId) {
        // The controller's base constructor calls doInit, so its platform ad object is set up
        // before this returns.
        return new ToutiaoBannerAdController(activity, posId);
    }

    @Override
    public BelrivelBaseCacheInformationAdController<?> createInformationAdController(Activity activity, String posId) {
        return new ToutiaoInformationAdController(activity, posId);
    }
}
