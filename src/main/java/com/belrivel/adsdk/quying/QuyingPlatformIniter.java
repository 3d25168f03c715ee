/*
 * Platform initializer for "quying" whose onInit only writes an info log line with the app id and
 * makes no SDK call. The base class still limits init to one run per instance.
 */
package com.belrivel.adsdk.quying;

import android.content.Context;

import com.belrivel.adsdk.support.base.BaseAdPlatformIniter;
import com.belrivel.adsdk.support.entity.AdConfig;
import com.belrivel.adsdk.support.utils.LogUtils;

/**
 * Quying 平台初始化。本版本不带这个平台的 SDK，初始化只记日志。
 */
public class QuyingPlatformIniter extends BaseAdPlatformIniter {

    public QuyingPlatformIniter(Context context, String appKey, AdConfig adConfig) {
        super(context, appKey, adConfig);
    }

    @Override
    protected void onInit() {
        LogUtils.i("QuyingPlatformIniter", "no Quying SDK in this build, appId = " + thirdPartSdkAppId);
    }

    @Override
    public String getPlatformType() {
        return "quying";
    }
}
