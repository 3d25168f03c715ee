/*
 * Holds a state string and a list of collected recipes, both read-only.
 */
package cn.belrivel.model;

import java.util.List;

public class MineCollectionRecipeBean {
    private String state;
    private List<MineCollectionRecipePo> list;

    public String getState() {
        return state;
    }

    public List<MineCollectionRecipePo> getList() {
        return list;
    }
}
