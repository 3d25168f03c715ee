/*
 * Holds a state string and a list of question entries. Each entry has an id, a user, displaytime,
 * text, reward and rewardtype, answerCount, a status and imageids. The user is the UserBean nested
 * inside ListBean, not the package level UserBean. The two are different types, so moving data
 * between them needs an explicit copy.
 */
package cn.belrivel.bean;

import java.util.List;

public class QuestionAnswerBean {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private UserBean user;
        private String displaytime;
        private String text;
        /**
         * reward is a String here, while QuestionItem keeps it as an int, so values moved between
         * the two need parsing.
         */
        private String reward;
        private String rewardtype;
        private String answerCount;
        private int status;
        /**
         * imageids is one String for all image ids; this class does not split it.
         */
        private String imageids;

        public String getId() {
            return id;
        }

        public UserBean getUser() {
            return user;
        }

        public String getDisplaytime() {
            return displaytime;
        }

        public String getText() {
            return text;
        }

        public String getReward() {
            return reward;
        }

        public String getRewardtype() {
            return rewardtype;
        }

        public String getAnswerCount() {
            return answerCount;
        }

        public int getStatus() {
            return status;
        }

        public String getImageids() {
            return imageids;
        }

        /**
         * Nested user with an id, nickname, image id and star. It shares its name with the
         * package's UserBean but is a separate type.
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
