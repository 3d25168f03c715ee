/*
 * Groups two read-only value holders nested in DataBean: banner entries with an image and a url,
 * and button entries with an imageId, title and url. HomeDataBean and DataBean themselves declare
 * no fields.
 */
package cn.belrivel.bean;

public class HomeDataBean {
    public static class DataBean {
        public static class BannerListBean {
            private String image;
            private String url;

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class ButtonListBean {
            private String imageId;
            private String title;
            private String url;

            public String getImageId() {
                return imageId;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
