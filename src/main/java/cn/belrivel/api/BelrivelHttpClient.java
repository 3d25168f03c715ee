package cn.belrivel.api;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cn.belrivel.http.HttpClient;

/**
 * GET requests under an older name; they go through HttpClient.
 */
public class BelrivelHttpClient {

    public static void get(String url, ResponseHandlerInterface handler) {
        HttpClient.get(url, handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        HttpClient.get(url, params, handler);
    }
}
