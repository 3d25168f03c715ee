/*
 * Holds one advert entry as an image id, a target uri and an id. It offers getters only, so the
 * values are set from outside the class.
 */
package cn.belrivel.bean;

public class RecipeAdPo {
    private String imageid;
    private String uri;
    private String id;

    public String getImageid() {
        return imageid;
    }

    public String getUri() {
        return uri;
    }

    public String getId() {
        return id;
    }
}
