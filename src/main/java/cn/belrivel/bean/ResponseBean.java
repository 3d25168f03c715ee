/*
 * Holds a code and a message, with the code kept as a String.
 */
package cn.belrivel.bean;

public class ResponseBean {
    /**
     * Because this is a String, checks against it need equals, unlike the int state in Result.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
