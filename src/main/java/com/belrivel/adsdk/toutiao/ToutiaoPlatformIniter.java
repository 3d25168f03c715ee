/*
 * Initializes the ad SDK for the "tt" platform. The base class supplies the context, SDK app id
 * and ad config, and calls onInit as its hook. onInit builds a TTAdConfig from those values and
 * passes it to TTAdSdk.init. The init callback ignores both success and failure, so nothing here
 * reports whether the SDK started.
 */
package com.belrivel.adsdk.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.belrivel.adsdk.support.base.BaseAdPlatformIniter;
import com.belrivel.adsdk.support.entity.AdConfig;
import com.belrivel.adsdk.support.utils.AppUtils;

/**
 * 头条平台初始化
 */
public class ToutiaoPlatformIniter extends BaseAdPlatformIniter {

    public ToutiaoPlatformIniter(Context context,String appKey , AdConfig mConfig) {
        super(context,appKey, mConfig);
    }

    /**
     * 构建配置
     */
    private TTAdConfig buildConfig() {
        // Only the app id, app name (the package name) and debug flag vary per app. An empty
        // network-type array passes no network types for direct downloads, and multi-process
        // support is off.
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(thirdPartSdkAppId)
                .useTextureView(false)
                .appName(AppUtils.getAppPackageName(mContext))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(mAdConfig.isDebug())
                .directDownloadNetworkType(new int[0])
                .supportMultiProcess(false);
        return builder.build();
    }

    @Override
    protected void onInit() {
        // The config is rebuilt on every onInit call. A failure code and message given to fail are
        // dropped, not logged or forwarded.
        TTAdSdk.init(mContext, buildConfig(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int i, String s) {

            }
        });
    }


    @Override
    public String getPlatformType() {
        return "tt";
    }
}
