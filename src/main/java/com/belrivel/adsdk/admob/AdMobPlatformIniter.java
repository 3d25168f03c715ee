/*
 * Initer whose onInit only logs the app id; AdManger compares its platform type with the
 * configured platform id.
 */
package com.belrivel.adsdk.admob;

import android.content.Context;

import com.belrivel.adsdk.support.base.BaseAdPlatformIniter;
import com.belrivel.adsdk.support.entity.AdConfig;
import com.belrivel.adsdk.support.utils.LogUtils;

/**
 * AdMob 平台初始化。本版本不带这个平台的 SDK，初始化只记日志。
 */
public class AdMobPlatformIniter extends BaseAdPlatformIniter {

    public AdMobPlatformIniter(Context context, String appKey, AdConfig adConfig) {
        super(context, appKey, adConfig);
    }

    @Override
    protected void onInit() {
        LogUtils.i("AdMobPlatformIniter", "no AdMob SDK in this build, appId = " + thirdPartSdkAppId);
    }

    @Override
    public String getPlatformType() {
        // AdManger builds a new initer whenever the configured id differs from this value.
        return "dalletia";
    }
}
