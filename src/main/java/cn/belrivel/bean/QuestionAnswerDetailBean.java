/*
 * Holds a state string and a data object with the user, status, id, reward and rewardtype, text,
 * answerNum, an answered flag and imageids. Its user is a nested UserBean again, separate both
 * from the package's UserBean and from the one in QuestionAnswerBean.
 */
package cn.belrivel.bean;

public class QuestionAnswerDetailBean {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;
        private int status;
        private String id;
        private String reward;
        private String rewardtype;
        private String text;
        /**
         * Named answerNum here, while QuestionAnswerBean entries call the same kind of count
         * answerCount; both are Strings.
         */
        private String answerNum;
        private boolean isAnswered;
        private String imageids;

        public UserBean getUser() {
            return user;
        }

        public int getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }

        public String getReward() {
            return reward;
        }

        public String getRewardtype() {
            return rewardtype;
        }

        public String getText() {
            return text;
        }

        public String getAnswerNum() {
            return answerNum;
        }

        /**
         * Named isIsAnswered because the field name itself starts with is.
         */
        public boolean isIsAnswered() {
            return isAnswered;
        }

        public String getImageids() {
            return imageids;
        }

        /**
         * Has the same four fields as QuestionAnswerBean.ListBean.UserBean, yet it is a distinct
         * class, so an instance of one cannot be passed as the other.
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
