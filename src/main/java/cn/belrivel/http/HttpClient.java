package cn.belrivel.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The screens' shared asynchronous HTTP client: get sends a GET, post, request and
 * requestWithParams send a POST; the answer goes to the given handler.
 */
public class HttpClient {
    private static final AsyncHttpClient CLIENT = new AsyncHttpClient();

    public static void get(String url, ResponseHandlerInterface handler) {
        CLIENT.get(url, handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        CLIENT.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        CLIENT.post(url, params, handler);
    }

    public static void request(String url, ResponseHandlerInterface handler) {
        CLIENT.post(url, null, handler);
    }

    public static void request(String url, RequestParams params, ResponseHandlerInterface handler) {
        CLIENT.post(url, params, handler);
    }

    public static void requestWithParams(String url, RequestParams params, ResponseHandlerInterface handler) {
        CLIENT.post(url, params, handler);
    }
}
