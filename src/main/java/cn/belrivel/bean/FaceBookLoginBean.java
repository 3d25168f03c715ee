/*
 * Holds a Facebook login reply: state, message and the LoginUserBean in data, all read-only here.
 */
package cn.belrivel.bean;

public class FaceBookLoginBean {
    private String state;
    private LoginUserBean data;
    private String message;

    public String getState() {
        return state;
    }

    public LoginUserBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
