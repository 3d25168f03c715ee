/*
 * Answers list: a state string and answer entries, each with an author, a like state, text, a
 * result, reward fields and image ids. Only the like flag and like count can be changed, so a like
 * can be recorded in an entry without touching the rest.
 */
package cn.belrivel.bean;

import java.util.List;

public class AnswersBean {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * hasLiked and likeCount are set separately, and nothing here keeps them consistent. For
     * example, setHasLiked(true) leaves a count of 3 at 3 until setLikeCount is also called.
     */
    public static class ListBean {
        private String id;
        private UserBean user;
        private boolean hasLiked;
        private int likeCount;
        private String text;
        private int result;
        private String rewardtype;
        private String reward;
        private String imageids;

        public String getId() {
            return id;
        }

        public UserBean getUser() {
            return user;
        }

        public boolean isHasLiked() {
            return hasLiked;
        }

        public void setHasLiked(boolean hasLiked) {
            this.hasLiked = hasLiked;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getText() {
            return text;
        }

        public int getResult() {
            return result;
        }

        public String getRewardtype() {
            return rewardtype;
        }

        public String getReward() {
            return reward;
        }

        /**
         * The image ids come as one String, and this class does no splitting.
         */
        public String getImageids() {
            return imageids;
        }

        /**
         * Author summary: id, nickname, image id and an int star.
         */
        public static class UserBean {
            private String id;
            private String nickname;
            private String imageid;
            private int star;

            public String getId() {
                return id;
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
        }
    }
}
