/*
 * Holds a deadtime string and a wid, both read-only.
 */
package cn.belrivel.bean;

public class RecommendPo {
    private String deadtime;
    private String wid;

    public String getDeadtime() {
        return deadtime;
    }

    public String getWid() {
        return wid;
    }
}
