/*
 * Maps the same platform id strings that IniterFactory accepts to that platform's controller
 * factory, obtained through the factory class's static instance() method.
 */
package com.belrivel.adsdk.controller.factory;

import com.belrivel.adsdk.admob.AdMobAdControllerFactory;
import com.belrivel.adsdk.adsuyi.AdSuyiAdControllerFactory;
import com.belrivel.adsdk.gdt.GdtAdControllerFactory;
import com.belrivel.adsdk.quying.QuyingAdControllerFactory;
import com.belrivel.adsdk.toutiao.ToutiaoAdControllerFactory;

/**
 * @Description: 通过平台ID得到其它广告的工厂类
 */
public class PlatformAdControllerFactory {

    public static BaseAdControllerFactory getFactory(String platformId) {

        // A null platformId makes the String switch throw NullPointerException. Any id outside the
        // five cases reaches the final return null, so callers must handle a missing factory.
        switch (platformId) {

            case "gdt":
                return  GdtAdControllerFactory.instance();

            case "tt":
                return  ToutiaoAdControllerFactory.instance();

            case "quying":
                return  QuyingAdControllerFactory.instance();

            case "dalletia":
                return  AdMobAdControllerFactory.instance();

            case "adSuyi":
                return  AdSuyiAdControllerFactory.instance();

            default:
                break;
        }

        return null;
    }
}
