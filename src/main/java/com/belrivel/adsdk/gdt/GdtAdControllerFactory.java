/*
 * Factory for the GDT platform that hands out new banner and information ad controllers, each
 * built from the given Activity and position id. Every caller shares the one instance returned by
 * instance().
 */
package com.belrivel.adsdk.gdt;

import android.app.Activity;

import com.belrivel.adsdk.controller.factory.BaseAdControllerFactory;
import com.belrivel.adsdk.gdt.banner.GdtBannerAdController;
import com.belrivel.adsdk.gdt.information.GdtInformationAdController;
import com.belrivel.adsdk.support.base.BelrivelBaseBannerAdController;
import com.belrivel.adsdk.support.base.BelrivelBaseCacheInformationAdController;

/**
 * 腾讯广告联盟的控制器工厂
 */
public class GdtAdControllerFactory extends BaseAdControllerFactory {

    /**
     * Created eagerly when the class loads; the factory keeps no state, so one instance serves
     * every caller.
     */
    private static final GdtAdControllerFactory INSTANCE = new GdtAdControllerFactory();

    public static GdtAdControllerFactory instance() {
        return INSTANCE;
    }

    @Override
    public BelrivelBaseBannerAdController createBannerAdController(Activity activity, String posId) {
        // Each call builds a fresh controller, and its base constructor runs doInit at once, so
        // the platform ad object exists when this returns.
        return new GdtBannerAdController(activity, posId);
    }

    @Override
    public BelrivelBaseCacheInformationAdController<?> createInformationAdController(Activity activity, String posId) {
        return new GdtInformationAdController(activity, posId);
    }
}
