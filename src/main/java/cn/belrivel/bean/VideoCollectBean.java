/*
 * Models a response with an int code and a list of videos, each with coverId, title, authorName,
 * id, videoUrl, intro and authorId.
 */
package cn.belrivel.bean;

import java.util.List;

public class VideoCollectBean {
    private List<DataBean> data;
    private int code;

    public List<DataBean> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Differs from VideoDetailBean.DataBean in naming the link videoUrl rather than videoPlayUrl,
     * so code mapping one to the other must switch getters.
     */
    public static class DataBean {
        private String coverId;
        private String title;
        private String authorName;
        private String id;
        private String videoUrl;
        private String intro;
        private String authorId;

        public String getCoverId() {
            return coverId;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getId() {
            return id;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getIntro() {
            return intro;
        }

        public String getAuthorId() {
            return authorId;
        }
    }
}
