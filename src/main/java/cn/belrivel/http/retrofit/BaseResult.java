package cn.belrivel.http.retrofit;

/**
 * The server's common answer: a code (0 or 200 for success, by service), a state ("200" for
 * success on the older services), a message and the data of type T.
 */
public class BaseResult<T> {
    private int code;
    private String state;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
