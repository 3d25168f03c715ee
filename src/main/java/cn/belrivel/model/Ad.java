/*
 * Holds an ad's position, image id and link URL, exposed only through getters.
 */
package cn.belrivel.model;

public class Ad {
    private String position;
    private String imageid;
    private String url;

    public String getPosition() {
        return position;
    }

    public String getImageid() {
        return imageid;
    }

    public String getUrl() {
        return url;
    }
}
