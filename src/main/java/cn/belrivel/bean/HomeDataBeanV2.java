/*
 * Nests FastEntryBean inside an otherwise empty DataBean. Each entry carries a title, imageid and
 * url, read through getters only, and HomeItemBean holds a list of these entries.
 */
package cn.belrivel.bean;

public class HomeDataBeanV2 {
    public static class DataBean {
        public static class FastEntryBean {
            private String title;
            private String imageid;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getImageid() {
                return imageid;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
