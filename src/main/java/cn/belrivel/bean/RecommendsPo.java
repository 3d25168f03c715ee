/*
 * Wraps a single list of ImageRecipePo entries, which may be null when never filled.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecommendsPo {
    private List<ImageRecipePo> list;

    public List<ImageRecipePo> getList() {
        return list;
    }
}
