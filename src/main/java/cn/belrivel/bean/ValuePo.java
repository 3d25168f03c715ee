/*
 * Wraps a single read-only string value, null until assigned.
 */
package cn.belrivel.bean;

public class ValuePo {
    private String value;

    public String getValue() {
        return value;
    }
}
