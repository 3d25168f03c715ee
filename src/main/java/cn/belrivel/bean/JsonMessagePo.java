/*
 * Holds a session string and a userid string, read only through getters.
 */
package cn.belrivel.bean;

public class JsonMessagePo {
    private String session;
    private String userid;

    public String getSession() {
        return session;
    }

    public String getUserid() {
        return userid;
    }
}
