/*
 * Holds one shop: id, shopnickname, imageid, summary and a goodsList of GoodsPo entries.
 */
package cn.belrivel.bean;

import java.util.List;

public class GoodsShopPo {
    private String id;
    private String shopnickname;
    private String imageid;
    private String summary;
    private List<GoodsPo> goodsList;

    public String getId() {
        return id;
    }

    public String getShopnickname() {
        return shopnickname;
    }

    public String getImageid() {
        return imageid;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns the stored list itself, so changes made to it show in this shop.
     */
    public List<GoodsPo> getGoodsList() {
        return goodsList;
    }
}
