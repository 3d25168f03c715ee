package com.dalletia.operating.entity;

/**
 * The events reported for a material, with the value sent to the server.
 */
public enum ReportType {
    SHOW("show"), CLICK("click");

    private final String data;

    ReportType(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
