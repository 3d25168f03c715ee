/*
 * Models a response with a state string and a list of questions, each with text, reward,
 * rewardtype, answerCount, status, id and a user.
 */
package cn.belrivel.bean;

import java.util.List;

public class UserCenterQuestionBean {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * answerCount and reward are strings while status is an int defaulting to 0. The nested
     * UserBean holds only a nickname and hides the top-level UserBean inside this class.
     */
    public static class ListBean {
        private UserBean user;
        private String text;
        private String reward;
        private String rewardtype;
        private String answerCount;
        private int status;
        private String id;

        public UserBean getUser() {
            return user;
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

        public String getId() {
            return id;
        }

        public static class UserBean {
            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }
    }
}
