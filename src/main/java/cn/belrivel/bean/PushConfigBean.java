/*
 * Nests two empty static classes, DataBean and AliasBean, neither with any fields.
 */
package cn.belrivel.bean;

public class PushConfigBean {
    public static class DataBean {
        public static class AliasBean {
        }
    }
}
