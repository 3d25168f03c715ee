/*
 * Ad settings shared through one default instance: a debug flag, the platform id ("gdt" unless
 * set) and a map of position ids keyed by ad type plus slot index. The TYPE_ constants are the ad
 * types used as key prefixes.
 */
package com.belrivel.adsdk.support.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告配置：调试开关，所用的平台，各广告位的代码位
 */
public class AdConfig {

    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_INFORMATION = "information";
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_REWARD = "reward";

    /**
     * Created eagerly, and getDefault always returns this same mutable object, so any setter call
     * changes it for every caller.
     */
    private static final AdConfig sDefault = new AdConfig();

    private boolean debug;
    /**
     * 各广告位加载时用的平台，取值同 PlatformAdControllerFactory
     */
    private String platformId = "gdt";
    private final Map<String, String> posIds = new HashMap<>();

    public static AdConfig getDefault() {
        return sDefault;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * 登记一个广告位的代码位。同一类型同一序号后登记的覆盖先登记的。
     */
    public void putPosId(String adType, int adIndex, String posId) {
        // The key is the type and index joined as text, for example ("banner", 2) gives "banner2".
        // Nothing separates the two parts, so a type must not end in a digit, or ("a1", 2) and
        // ("a", 12) would share the key "a12".
        posIds.put(adType + adIndex, posId);
    }

    /**
     * @return 代码位，未登记时为 null
     */
    public String getPosId(String adType, int adIndex) {
        // Builds the key the same way as putPosId, so the lookup matches only the exact type and
        // index that were registered.
        return posIds.get(adType + adIndex);
    }
}
