package com.dalletia.operating.entity;

/**
 * Where a click on a material leads, as the material's skipType names it.
 */
public enum JumpType {
    DOWNLOAD("download"), WEB("web");

    private final String type;

    JumpType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
