/*
 * Wraps a list of CommodityPo entries and a state string for more home commodities.
 */
package cn.belrivel.bean;

import java.util.List;

public class HomeCommodityMoreBean {
    private List<CommodityPo> list;
    private String state;

    public List<CommodityPo> getList() {
        return list;
    }

    public String getState() {
        return state;
    }
}
