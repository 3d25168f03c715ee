/*
 * Lists distribution markets, each pairing a flavor name with an app-store package name; NORMAL
 * has an empty package, which MarketRatingAgent treats as "no specific store".
 */
package cn.belrivel.market;

/**
 * 市场相关信息
 **/
public enum Market {
    /**
     * 官网版
     */
    NORMAL("normal", ""),

    /**
     * VIVO市场
     */
    VIVO("vivo", "com.bbk.appstore"),

    /**
     * 华为上架版本
     * 应用商店 com.huawei.appmarket
     */
    HUAWEI("huawei", "com.huawei.appmarket"),

    /**
     * googleplay
     */
    GOOGLE("googleplay", "com.android.vending");

    private String flavor;
    private String packageName;


    Market(String flavor, String packageName) {
        this.flavor = flavor;
        this.packageName = packageName;
    }

    public String getFlavor() {
        return flavor;
    }

    /**
     * The setters change the enum constant itself, so a change is seen by every user of that
     * constant for the rest of the process.
     */
    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
