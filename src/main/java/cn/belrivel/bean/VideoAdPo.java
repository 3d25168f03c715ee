/*
 * Holds url, time and advid as read-only strings; time is text, not a number.
 */
package cn.belrivel.bean;

public class VideoAdPo {
    private String url;
    private String time;
    private String advid;

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getAdvid() {
        return advid;
    }
}
