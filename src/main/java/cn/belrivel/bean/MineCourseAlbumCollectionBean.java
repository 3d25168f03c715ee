/*
 * Wraps a state and a DataBean holding a list of ListBean entries and a totalCount. Each entry has
 * an id, himg, title, description and teachNum.
 */
package cn.belrivel.bean;

import java.util.List;

public class MineCourseAlbumCollectionBean {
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
         * This is a string, unlike the int totalNum in MineCourseCollectionBean, so parse it
         * before comparing it with the list size.
         */
        private String totalCount;

        public List<ListBean> getList() {
            return list;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public static class ListBean {
            private String id;
            private String himg;
            private String title;
            private String description;
            /**
             * This is also text, so parse it before numeric use.
             */
            private String teachNum;

            public String getId() {
                return id;
            }

            public String getHimg() {
                return himg;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getTeachNum() {
                return teachNum;
            }
        }
    }
}
