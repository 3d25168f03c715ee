/*
 * Wraps a course list reply: a state string and ListBean entries, each with himg, title, id, an
 * int status and a TeacherBean.
 */
package cn.belrivel.bean;

import java.util.List;

public class CourseTypeListBean {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String himg;
        private String title;
        private TeacherBean teacher;
        /**
         * status is a primitive int, so an entry whose status was never filled reads 0.
         */
        private int status;
        private String id;

        public String getHimg() {
            return himg;
        }

        public String getTitle() {
            return title;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public int getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }
    }
}
