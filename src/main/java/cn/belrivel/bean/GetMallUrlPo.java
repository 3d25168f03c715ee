/*
 * Holds a mall url reply: state, url and need_login, the last a String rather than a boolean.
 */
package cn.belrivel.bean;

public class GetMallUrlPo {
    private String state;
    private String url;
    private String need_login;

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public String getNeed_login() {
        return need_login;
    }
}
