/*
 * Holds a QQ token string, the qqExpires value as a long and an openid, all read only.
 */
package cn.belrivel.bean;

public class QQToken {
    private String token;
    private long qqExpires;
    private String openid;

    public String getToken() {
        return token;
    }

    public long getQqExpires() {
        return qqExpires;
    }

    public String getOpenid() {
        return openid;
    }
}
