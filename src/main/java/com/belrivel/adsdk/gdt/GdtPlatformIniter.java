/*
 * Initializes the GDT ad SDK with the application context and the app id passed in as appKey. The
 * base class runs this at most once per instance, and the platform type is "gdt".
 */
package com.belrivel.adsdk.gdt;

import android.content.Context;

import com.belrivel.adsdk.support.base.BaseAdPlatformIniter;
import com.belrivel.adsdk.support.entity.AdConfig;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 腾讯广告联盟平台初始化
 */
public class GdtPlatformIniter extends BaseAdPlatformIniter {

    public GdtPlatformIniter(Context context, String appKey, AdConfig adConfig) {
        super(context, appKey, adConfig);
    }

    @Override
    protected void onInit() {
        GDTAdSdk.init(mContext, thirdPartSdkAppId);
    }

    @Override
    public String getPlatformType() {
        return "gdt";
    }
}
