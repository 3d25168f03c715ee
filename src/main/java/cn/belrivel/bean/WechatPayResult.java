/*
 * Holds prepayid, noncestr, timestamp and sign as read-only strings; timestamp stays text, and no
 * conversion happens here.
 */
package cn.belrivel.bean;

public class WechatPayResult {
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
