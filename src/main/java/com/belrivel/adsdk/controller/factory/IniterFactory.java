/*
 * Maps an ad platform id string to a new initializer for that platform, built from the given
 * context, app id and config. Each of the five known ids has its own initializer class.
 */
package com.belrivel.adsdk.controller.factory;

import android.content.Context;

import com.belrivel.adsdk.admob.AdMobPlatformIniter;
import com.belrivel.adsdk.adsuyi.AdSuyiPlatformIniter;
import com.belrivel.adsdk.gdt.GdtPlatformIniter;
import com.belrivel.adsdk.quying.QuyingPlatformIniter;
import com.belrivel.adsdk.support.base.IAdPlatformIniter;
import com.belrivel.adsdk.support.entity.AdConfig;
import com.belrivel.adsdk.toutiao.ToutiaoPlatformIniter;

/**
 * @Description: 创建各个广告平台 初始化器的工厂类
 */
public class IniterFactory {

    public static IAdPlatformIniter create(Context context, String adPlatformId, String appId, AdConfig adConfig) {

        // A null adPlatformId makes the String switch throw NullPointerException. An unrecognized
        // id, such as "xyz", falls to default, so the method returns null and callers must check
        // the result.
        switch (adPlatformId) {

            case "gdt":
                return new GdtPlatformIniter(context, appId, adConfig);

            case "tt":
                return new ToutiaoPlatformIniter(context, appId, adConfig);

            case "quying":
                return new QuyingPlatformIniter(context, appId, adConfig);

            case "dalletia":
                return new AdMobPlatformIniter(context, appId, adConfig);

            case "adSuyi":
                return new AdSuyiPlatformIniter(context, appId, adConfig);

            default:
                break;
        }

        return null;
    }

}
