/*
 * Wraps a state and message plus a nested DataBean that carries a LoginUserBean and an openid, all
 * getter-only.
 */
package cn.belrivel.bean;

public class LoginBean {
    private String state;
    private DataBean data;
    private String message;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        /**
         * This is null when unset, as is data itself, so check both before reading LoginUserBean
         * fields.
         */
        private LoginUserBean user;
        private String openid;

        public LoginUserBean getUser() {
            return user;
        }

        public String getOpenid() {
            return openid;
        }
    }
}
