/*
 * Wraps a state and a DataBean holding a list of ListBean entries and an int totalNum. Each entry
 * has an id, himg, title and a TeacherBean.
 */
package cn.belrivel.bean;

import java.util.List;

public class MineCourseCollectionBean {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * This is the only settable field here. For example, setTotalNum(5) makes getTotalNum()
         * return 5 regardless of list.size(), so the two can differ.
         */
        private int totalNum;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public static class ListBean {
            private String id;
            private String himg;
            private String title;
            private TeacherBean teacher;

            public String getId() {
                return id;
            }

            public String getHimg() {
                return himg;
            }

            public String getTitle() {
                return title;
            }

            public TeacherBean getTeacher() {
                return teacher;
            }
        }
    }
}
