/*
 * Holds an imageid, uri and time, all kept as strings and read through getters only.
 */
package cn.belrivel.bean;

public class ImageListPo {
    private String imageid;
    private String uri;
    private String time;

    public String getImageid() {
        return imageid;
    }

    public String getUri() {
        return uri;
    }

    public String getTime() {
        return time;
    }
}
