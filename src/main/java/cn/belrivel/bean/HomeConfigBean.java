/*
 * Holds home configuration as two lists: commodity entries as CommodityPo and special entries as
 * SpecialPo.
 */
package cn.belrivel.bean;

import java.util.List;

public class HomeConfigBean {
    private List<CommodityPo> commodity;
    private List<SpecialPo> special;

    public List<CommodityPo> getCommodity() {
        return commodity;
    }

    public List<SpecialPo> getSpecial() {
        return special;
    }
}
