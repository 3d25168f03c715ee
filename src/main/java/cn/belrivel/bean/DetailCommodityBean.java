/*
 * Wraps one commodity detail reply: a state string and the CommodityPo in obj.
 */
package cn.belrivel.bean;

public class DetailCommodityBean {
    private String state;
    private CommodityPo obj;

    public String getState() {
        return state;
    }

    public CommodityPo getObj() {
        return obj;
    }
}
