/*
 * Holds a code and a list of DataBean entries, each with himg, title, top, tags, a numeric status
 * and an id. No entry field has a setter.
 */
package cn.belrivel.bean;

import java.util.List;

public class OnlineTeachAlbumBoughtBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String himg;
        private String title;
        /**
         * top and tags are plain Strings, and nothing in this class parses them into other types.
         */
        private String top;
        private String tags;
        /**
         * status is the only int in an entry; every other entry field is a String.
         */
        private int status;
        private String id;

        public String getHimg() {
            return himg;
        }

        public String getTitle() {
            return title;
        }

        public String getTop() {
            return top;
        }

        public String getTags() {
            return tags;
        }

        public int getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }
    }
}
