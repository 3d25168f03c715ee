/*
 * Wraps a course recommendation reply: a state string and a list of entries, each carrying id,
 * imageid, title, a teacher string and collectNum.
 */
package cn.belrivel.bean;

import java.util.List;

public class CourseRecommendBean {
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
        private String imageid;
        private String title;
        private String teacher;
        /**
         * collectNum is text, not an int, so sorting by it needs parsing first; a plain string
         * sort puts "10" before "9".
         */
        private String collectNum;

        public String getId() {
            return id;
        }

        public String getImageid() {
            return imageid;
        }

        public String getTitle() {
            return title;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getCollectNum() {
            return collectNum;
        }
    }
}
