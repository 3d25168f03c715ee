/*
 * Holds starttime as a long and ordernum as an int, both read-only.
 */
package cn.belrivel.bean;

public class VideoStepPo {
    private long starttime;
    private int ordernum;

    public long getStarttime() {
        return starttime;
    }

    public int getOrdernum() {
        return ordernum;
    }
}
