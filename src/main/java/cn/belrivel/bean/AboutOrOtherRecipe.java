/*
 * Wraps a list of RecipeBean, and getList returns the stored reference.
 */
package cn.belrivel.bean;

import java.util.List;

public class AboutOrOtherRecipe {
    private List<RecipeBean> list;

    public List<RecipeBean> getList() {
        return list;
    }
}
