/*
 * Base for information-stream controllers. Subclasses load ads in onLoadAd and keep each loaded
 * platform ad object in mAdMap with its wrapper. destroy clears the callback, calls
 * onAdItemDestroy for every key and then empties the map.
 */
package com.belrivel.adsdk.support.base;

import android.app.Activity;

import com.belrivel.adsdk.support.callback.OnInformationAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息流广告控制器基类：加载过的广告按平台广告对象存在 mAdMap 里，销毁时一起销毁
 *
 * @param <T> 平台的广告对象
 */
public abstract class BelrivelBaseCacheInformationAdController<T> extends BelrivelBaseAdController<OnInformationAdLoadCallback> {

    /**
     * Keys compare by the platform type's equals and hashCode, so adding the same object twice
     * keeps one entry and replaces its wrapper.
     */
    protected final Map<T, IEcokInformationAd> mAdMap = new HashMap<>();

    public BelrivelBaseCacheInformationAdController(Activity activity, String posId) {
        super(activity, posId);
    }

    public void loadAd() {
        onLoadAd();
    }

    protected abstract void onLoadAd();

    protected abstract void onAdItemDestroy(T adItem);

    @Override
    public void destroy() {
        super.destroy();
        // Only the keys are walked here; onAdItemDestroy must not add to or remove from mAdMap, or
        // the iteration throws ConcurrentModificationException.
        for (T adItem : mAdMap.keySet()) {
            onAdItemDestroy(adItem);
        }
        mAdMap.clear();
    }
}
