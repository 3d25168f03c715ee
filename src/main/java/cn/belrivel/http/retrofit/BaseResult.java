package cn.belrivel.http.retrofit;

/**
 * The server's common answer: a code (0 for success), a message and the data of type T.
 */
public class BaseResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
