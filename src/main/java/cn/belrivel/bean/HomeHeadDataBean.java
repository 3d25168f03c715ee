/*
 * Describes one entry of a teaching list: title, himg, id, an int status, and a nested
 * TeacherBeanX that exposes only a nickname. HomeCourseFree holds a list of these entries.
 */
package cn.belrivel.bean;

public class HomeHeadDataBean {
    public static class LivingTeachListBean {
        private String himg;
        private String title;
        private TeacherBeanX teacher;
        /**
         * Reads 0 if never assigned, since an int cannot hold null.
         */
        private int status;
        private String id;

        public String getHimg() {
            return himg;
        }

        public String getTitle() {
            return title;
        }

        public TeacherBeanX getTeacher() {
            return teacher;
        }

        public int getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }

        public static class TeacherBeanX {
            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }
    }
}
