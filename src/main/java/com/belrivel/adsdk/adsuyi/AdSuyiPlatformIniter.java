/*
 * Initer whose onInit only writes a log line with the app id; AdManger matches its type against
 * the configured platform id.
 */
package com.belrivel.adsdk.adsuyi;

import android.content.Context;

import com.belrivel.adsdk.support.base.BaseAdPlatformIniter;
import com.belrivel.adsdk.support.entity.AdConfig;
import com.belrivel.adsdk.support.utils.LogUtils;

/**
 * ADSuyi 平台初始化。本版本的 ADSuyi 广告（开屏、激励视频）由页面直接调用其 SDK，这里只记日志。
 */
public class AdSuyiPlatformIniter extends BaseAdPlatformIniter {

    public AdSuyiPlatformIniter(Context context, String appKey, AdConfig adConfig) {
        super(context, appKey, adConfig);
    }

    @Override
    protected void onInit() {
        LogUtils.i("AdSuyiPlatformIniter", "ADSuyi ads are loaded by the pages, appId = " + thirdPartSdkAppId);
    }

    @Override
    public String getPlatformType() {
        // AdManger reuses a cached initer only while the configured id equals this value.
        return "adSuyi";
    }
}
