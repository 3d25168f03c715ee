/*
 * Data holder for one tip with its text and a String order number; both stay null until set.
 */
package cn.belrivel.model;

public class NewTips {
    private String details;
    private String ordernum;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }
}
