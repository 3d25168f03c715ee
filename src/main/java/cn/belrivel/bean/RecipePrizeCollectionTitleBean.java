/*
 * Holds a numeric code, a message and a plain list of title strings.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecipePrizeCollectionTitleBean {
    private int code;
    /**
     * Returns null, not an empty list, when never filled, so callers must check before iterating.
     */
    private List<String> data;
    private String message;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
