/*
 * Holds a banner's image id and link URL, exposed only through getters.
 */
package cn.belrivel.model;

public class Banner {
    private String imageid;
    private String url;

    public String getImageid() {
        return imageid;
    }

    public String getUrl() {
        return url;
    }
}
