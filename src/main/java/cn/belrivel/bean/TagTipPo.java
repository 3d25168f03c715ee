/*
 * Holds tips text plus suitable and unsuitable food text, all as read-only strings.
 */
package cn.belrivel.bean;

public class TagTipPo {
    private String tips;
    private String fitFood;
    private String tabooFood;

    public String getTips() {
        return tips;
    }

    public String getFitFood() {
        return fitFood;
    }

    public String getTabooFood() {
        return tabooFood;
    }
}
