/*
 * Holds a list of users. Each carries an id, nickname, image id, star number, fan count and a
 * settable followed flag.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecommendUser {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private boolean followed;
        private String nickname;
        private String imageid;
        /**
         * An int defaulting to 0, while fansNum next to it is a String.
         */
        private int star;
        private String fansNum;

        public String getId() {
            return id;
        }

        public boolean isFollowed() {
            return followed;
        }

        /**
         * The only setter, so followed is the single value that can be flipped on an existing
         * entry without rebuilding the list.
         */
        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

        public String getNickname() {
            return nickname;
        }

        public String getImageid() {
            return imageid;
        }

        public int getStar() {
            return star;
        }

        public String getFansNum() {
            return fansNum;
        }
    }
}
