/*
 * Wraps a single RecipeInfoPo in its info field, read-only.
 */
package cn.belrivel.model;

import cn.belrivel.bean.RecipeInfoPo;

public class RecipeInfoBean {
    private RecipeInfoPo info;

    public RecipeInfoPo getInfo() {
        return info;
    }
}
