/*
 * Holds a state string and a list of CollectionSortPo entries, both exposed only through getters.
 */
package cn.belrivel.model;

import cn.belrivel.bean.CollectionSortPo;
import java.util.List;

public class MineSortBean {
    private String state;
    private List<CollectionSortPo> list;

    public String getState() {
        return state;
    }

    public List<CollectionSortPo> getList() {
        return list;
    }
}
