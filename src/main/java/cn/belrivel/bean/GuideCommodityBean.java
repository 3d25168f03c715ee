/*
 * Wraps a guide commodity reply: a state string and a list of MallGuidePo entries.
 */
package cn.belrivel.bean;

import java.util.List;

public class GuideCommodityBean {
    private String state;
    private List<MallGuidePo> list;

    public String getState() {
        return state;
    }

    public List<MallGuidePo> getList() {
        return list;
    }
}
