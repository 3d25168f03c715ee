/*
 * Holds a urlprefix and a name as read-only strings; the class never joins them.
 */
package cn.belrivel.bean;

public class VideoInfo {
    private String urlprefix;
    private String name;

    public String getUrlprefix() {
        return urlprefix;
    }

    public String getName() {
        return name;
    }
}
