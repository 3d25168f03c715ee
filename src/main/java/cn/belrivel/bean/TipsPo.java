/*
 * Holds details text and an ordernum. Details can be read and written, ordernum only written, and
 * both travel with the object when it is serialized.
 */
package cn.belrivel.bean;

import java.io.Serializable;

public class TipsPo implements Serializable {
    private String details;
    private int ordernum;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }
}
