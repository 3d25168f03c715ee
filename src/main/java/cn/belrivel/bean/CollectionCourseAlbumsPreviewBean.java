/*
 * Preview of collected course albums: a state, a message and a list of entries, each with himg,
 * title, teachNum and id Strings, all read-only.
 */
package cn.belrivel.bean;

import java.util.List;

public class CollectionCourseAlbumsPreviewBean {
    private String state;
    private List<ListBean> list;
    private String message;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public static class ListBean {
        private String himg;
        private String title;
        /**
         * teachNum is a String, so it can be shown as it is, but any arithmetic on it needs
         * parsing first.
         */
        private String teachNum;
        private String id;

        public String getHimg() {
            return himg;
        }

        public String getTitle() {
            return title;
        }

        public String getTeachNum() {
            return teachNum;
        }

        public String getId() {
            return id;
        }
    }
}
