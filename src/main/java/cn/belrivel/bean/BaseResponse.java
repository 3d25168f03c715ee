/*
 * The state and message pair with an int code added; all three are read-only.
 */
package cn.belrivel.bean;

public class BaseResponse {
    private String state;
    private String message;
    private int code;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
