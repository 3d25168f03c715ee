/*
 * One shared instance is created when the class loads and is returned by instance(); the class
 * adds no members beyond that.
 */
package com.belrivel.adsdk.admob;

import com.belrivel.adsdk.controller.factory.BaseAdControllerFactory;

/**
 * AdMob 的控制器工厂。本版本没有这个平台的横幅和信息流控制器，创建时都返回 null。
 */
public class AdMobAdControllerFactory extends BaseAdControllerFactory {

    private static final AdMobAdControllerFactory INSTANCE = new AdMobAdControllerFactory();

    public static AdMobAdControllerFactory instance() {
        return INSTANCE;
    }
}
