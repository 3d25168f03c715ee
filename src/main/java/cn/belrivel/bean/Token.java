/*
 * Holds a token string, its expires value as a long and the uid, all read-only through getters.
 */
package cn.belrivel.bean;

public class Token {
    private String token;
    private long expires;
    private String uid;

    public String getToken() {
        return token;
    }

    public long getExpires() {
        return expires;
    }

    public String getUid() {
        return uid;
    }
}
