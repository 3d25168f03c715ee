/*
 * Holds one recipe step: detail text, an image id and an order number, all settable. It is
 * Serializable so it can be written out with Java serialization.
 */
package cn.belrivel.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or changing
 * members changes it and makes older serialized forms unreadable.
 */
public class StepPo implements Serializable {
    private String details;
    private String imageid;
    /**
     * Defaults to 0. Nothing here enforces uniqueness or order across steps.
     */
    private int ordernum;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }
}
