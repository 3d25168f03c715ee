/*
 * Wraps a free course list reply: a state string and ListBean entries with himg, title, id, an int
 * status and a teacher.
 */
package cn.belrivel.bean;

import java.util.List;

public class FreeCourseListBean {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * TeacherBean here resolves to the nested ListBean.TeacherBean below, which shadows any
         * same-named type in the package, so this teacher is not the TeacherBean that
         * CourseTypeListBean uses.
         */
        private TeacherBean teacher;
        private String himg;
        private String title;
        /**
         * status reads 0 when unset.
         */
        private int status;
        private String id;

        public TeacherBean getTeacher() {
            return teacher;
        }

        public String getHimg() {
            return himg;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }

        public static class TeacherBean {
            private String nickname;
            private String id;
            private String imageid;
            /**
             * star is an int, so an unfilled teacher reads 0.
             */
            private int star;

            public String getNickname() {
                return nickname;
            }

            public String getId() {
                return id;
            }

            public String getImageid() {
                return imageid;
            }

            public int getStar() {
                return star;
            }
        }
    }
}
