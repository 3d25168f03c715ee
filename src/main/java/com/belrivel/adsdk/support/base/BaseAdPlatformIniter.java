/*
 * Base for platform initializers. The constructor stores the application context, the app id and
 * the ad config, and init calls the subclass's onInit at most once per instance.
 */
package com.belrivel.adsdk.support.base;

import android.content.Context;

import com.belrivel.adsdk.support.entity.AdConfig;

/**
 * 广告平台初始化器基类：每个实例只初始化一次
 */
public abstract class BaseAdPlatformIniter implements IAdPlatformIniter {

    protected final Context mContext;
    protected final String thirdPartSdkAppId;
    protected final AdConfig mAdConfig;
    private boolean isInit;

    public BaseAdPlatformIniter(Context context, String appKey, AdConfig adConfig) {
        // Keeps the application context rather than the one passed in, so a long-lived initializer
        // does not hold on to an Activity.
        this.mContext = context.getApplicationContext();
        this.thirdPartSdkAppId = appKey;
        this.mAdConfig = adConfig;
    }

    @Override
    public void init() {
        if (isInit) {
            return;
        }
        // The flag is set before onInit runs, so if onInit throws, later init calls still do
        // nothing.
        isInit = true;
        onInit();
    }

    protected abstract void onInit();
}
