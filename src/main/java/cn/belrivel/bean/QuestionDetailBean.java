/*
 * Holds a state string and a data object with only a user and a text.
 */
package cn.belrivel.bean;

public class QuestionDetailBean {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * UserBean here is the package level type, because this class nests none.
         */
        private UserBean user;
        private String text;

        public UserBean getUser() {
            return user;
        }

        public String getText() {
            return text;
        }
    }
}
