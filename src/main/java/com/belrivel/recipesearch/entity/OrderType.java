package com.belrivel.recipesearch.entity;

/**
 * How recipe results are ordered: overall, most collected, most viewed; getType is the value the
 * server takes.
 */
public enum OrderType {
    ZONG_HE("0"), COLLECT_NUM("1"), ENJOY_NUM("2");

    private final String type;

    OrderType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
