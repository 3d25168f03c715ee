/*
 * Holds one top recommendation: an imageid and a uri, both read-only Strings.
 */
package cn.belrivel.bean;

public class FirstPageTopRecommends {
    private String imageid;
    private String uri;

    public String getImageid() {
        return imageid;
    }

    public String getUri() {
        return uri;
    }
}
