/*
 * Holds one banner's imageId and url; neither has a setter.
 */
package cn.belrivel.bean;

public class TeachBannerBean {
    private String imageId;
    private String url;

    public String getImageId() {
        return imageId;
    }

    public String getUrl() {
        return url;
    }
}
