/*
 * Holds one ad entry: a position string, a url and an ImageSizeBean that carries the imageid.
 */
package cn.belrivel.bean;

public class FirstADPo {
    private String position;
    private ImageSizeBean imageSize;
    private String url;

    public String getPosition() {
        return position;
    }

    /**
     * imageSize can be null; check it before calling getImageid.
     */
    public ImageSizeBean getImageSize() {
        return imageSize;
    }

    public String getUrl() {
        return url;
    }

    public static class ImageSizeBean {
        private String imageid;

        public String getImageid() {
            return imageid;
        }
    }
}
