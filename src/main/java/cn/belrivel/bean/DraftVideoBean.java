/*
 * Wraps a draft video list reply: an int code and a list of DataBean entries with title,
 * createTime, coverId and id.
 */
package cn.belrivel.bean;

import java.util.List;

public class DraftVideoBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        /**
         * createTime is a String, so ordering drafts by it depends on its text format, which
         * nothing here checks.
         */
        private String createTime;
        private String coverId;
        private String id;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCoverId() {
            return coverId;
        }

        public String getId() {
            return id;
        }
    }
}
