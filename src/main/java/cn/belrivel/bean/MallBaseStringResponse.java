/*
 * Carries an int code and message plus a data payload held as a plain string.
 */
package cn.belrivel.bean;

public class MallBaseStringResponse {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
