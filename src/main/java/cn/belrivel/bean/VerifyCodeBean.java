/*
 * Holds a response's state and message, both as read-only strings.
 */
package cn.belrivel.bean;

public class VerifyCodeBean {
    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
