/*
 * Pairs a LoginUserBean payload with a msg string, both read-only.
 */
package cn.belrivel.bean;

public class UserData {
    private LoginUserBean data;
    private String msg;

    public LoginUserBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
