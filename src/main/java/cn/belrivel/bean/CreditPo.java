/*
 * Holds a single coin value as a String, with no setter.
 */
package cn.belrivel.bean;

public class CreditPo {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
