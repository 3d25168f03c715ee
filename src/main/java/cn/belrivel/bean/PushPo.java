/*
 * Holds a type string, a url, an image id and a title, all read only.
 */
package cn.belrivel.bean;

public class PushPo {
    private String type;
    private String url;
    private String imageid;
    private String title;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImageid() {
        return imageid;
    }

    public String getTitle() {
        return title;
    }
}
