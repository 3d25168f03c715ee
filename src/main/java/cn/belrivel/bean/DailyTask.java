/*
 * Holds a list of daily task entries, each with url, title, description, imageid and an int isDone
 * field.
 */
package cn.belrivel.bean;

import java.util.List;

public class DailyTask {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * isDone is an int, not a boolean, and reads 0 until filled.
         */
        private int isDone;
        private String url;
        private String title;
        private String description;
        private String imageid;

        public int getIsDone() {
            return isDone;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImageid() {
            return imageid;
        }
    }
}
