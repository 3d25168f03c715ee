/*
 * Holds a server answer listing video recipes: a result code, a total, and items with ids, author,
 * texts, video address and an int status. Every field is private with a getter and no setter, so
 * nothing in this class assigns them.
 */
package cn.belrivel.video.bean;

import java.util.List;

public class UserVideoRecipeListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total is a string, unlike the int code; StringUtil.parseStringToInt turns it into a
         * number and gives 0 for empty or unreadable text.
         */
        private String total;
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String coverId;
            private String authorId;
            private String authorName;
            private String intro;
            private String title;
            private String videoUrl;
            private String id;
            private int status;

            public String getCoverId() {
                return coverId;
            }

            public String getAuthorId() {
                return authorId;
            }

            public String getAuthorName() {
                return authorName;
            }

            public String getIntro() {
                return intro;
            }

            public String getTitle() {
                return title;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
