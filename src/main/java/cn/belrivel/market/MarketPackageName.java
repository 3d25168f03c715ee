/*
 * Constant app-store package names; PACKAGE_MARKET_NORMAL is empty, standing for no particular
 * store, and nothing here is read by the other files shown.
 */
package cn.belrivel.market;

/**
 * 应用市场
 */
public class MarketPackageName {

    public static final String PACKAGE_MARKET_NORMAL = "";
    /**
     * 酷安
     */
    public static final String PACKAGE_MARKET_KUAN = "com.coolapk.market";
    /**
     * Vivo
     */
    public static final String PACKAGE_MARKET_VIVO = "com.bbk.appstore";
    /**
     * 华为商店
     * 应用商店	com.huawei.appmarket
     */
    public static final String PACKAGE_MARKET_HUAWEI = "com.huawei.appmarket";

    /**
     * 谷歌商店
     * googleplay
     */
    public static final String PACKAGE_MARKET_GOOGLE = "com.android.vending";


}
