/*
 * Result of an album order: an int code and data carrying the order id string, both read-only.
 */
package cn.belrivel.bean;

public class AlbumOrderResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
