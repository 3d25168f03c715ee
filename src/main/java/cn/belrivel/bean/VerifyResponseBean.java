/*
 * Holds an int code, 0 when unset, and a msg string.
 */
package cn.belrivel.bean;

public class VerifyResponseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
