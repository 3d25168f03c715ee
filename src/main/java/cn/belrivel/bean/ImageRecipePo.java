/*
 * Holds a title, imageid and uri as strings, with getters and no setters or constructor logic.
 */
package cn.belrivel.bean;

public class ImageRecipePo {
    private String title;
    private String imageid;
    private String uri;

    public String getTitle() {
        return title;
    }

    public String getImageid() {
        return imageid;
    }

    public String getUri() {
        return uri;
    }
}
