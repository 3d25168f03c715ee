/*
 * Models a response for one video: an int code, a msg string and a single DataBean.
 */
package cn.belrivel.bean;

public class VideoDetailBean {
    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Holds coverId, videoPlayUrl, title, intro, authorId, authorName and id, all as read-only
     * strings. getData() may be null, so callers check it before reading any of these.
     */
    public static class DataBean {
        private String coverId;
        private String videoPlayUrl;
        private String title;
        private String intro;
        private String authorId;
        private String authorName;
        private String id;

        public String getCoverId() {
            return coverId;
        }

        public String getVideoPlayUrl() {
            return videoPlayUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getId() {
            return id;
        }
    }
}
