/*
 * Wraps one course album list reply: a state string and a list of ListBean entries, each with id,
 * vimg, title, teachNum, description and tags.
 */
package cn.belrivel.bean;

import java.util.List;

public class CourseAlbumListBean {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String vimg;
        private String title;
        /**
         * teachNum is a String, so code that counts or compares it has to parse it first.
         */
        private String teachNum;
        private String description;
        /**
         * tags is null unless filled, so iterating it needs a null check.
         */
        private List<String> tags;

        public String getId() {
            return id;
        }

        public String getVimg() {
            return vimg;
        }

        public String getTitle() {
            return title;
        }

        public String getTeachNum() {
            return teachNum;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
