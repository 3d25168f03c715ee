/*
 * Models a response with a state string and a list of entries, each carrying text, id, reward, a
 * user and a question. Two different nested user types appear: UserBeanX on the entry and
 * QuestionBean.UserBean on the question, each holding only a nickname. Inside QuestionBean the
 * name UserBean resolves to the nested class, not the top-level UserBean of this package.
 */
package cn.belrivel.bean;

import java.util.List;

public class UserCenterAnswerBean {
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One entry. question and user may each be null, so getQuestion().getText() needs a null check
     * on the question first.
     */
    public static class ListBean {
        private QuestionBean question;
        private String reward;
        private UserBeanX user;
        private String text;
        private String id;

        public QuestionBean getQuestion() {
            return question;
        }

        public String getReward() {
            return reward;
        }

        public UserBeanX getUser() {
            return user;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static class QuestionBean {
            private UserBean user;
            private String text;
            private String rewardtype;
            private String answerCount;
            /**
             * status is an int that reads 0 when unset, while answerCount is text, not a number.
             */
            private int status;
            private String id;

            public UserBean getUser() {
                return user;
            }

            public String getText() {
                return text;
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

        public static class UserBeanX {
            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }
    }
}
