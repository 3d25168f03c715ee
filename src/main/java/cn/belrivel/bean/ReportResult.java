/*
 * Holds a state, a message and a data object. The data object carries a text string and a list of
 * title and url pairs.
 */
package cn.belrivel.bean;

import java.util.List;

public class ReportResult {
    private String state;
    private DataBean data;
    private String message;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        /**
         * Returns null when never filled, so the data object's list needs a null check before use.
         */
        private List<ListBean> list;
        private String text;

        public List<ListBean> getList() {
            return list;
        }

        public String getText() {
            return text;
        }

        /**
         * Each entry pairs a title with a url. Nothing here checks that the url is well formed.
         */
        public static class ListBean {
            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
