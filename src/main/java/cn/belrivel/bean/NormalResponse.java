/*
 * Holds an integer code and a string named message, both read only.
 */
package cn.belrivel.bean;

public class NormalResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
