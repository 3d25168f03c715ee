package cn.belrivel.api;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cn.belrivel.http.HttpClient;

/**
 * POST requests under an older name; they go through HttpClient.
 */
public class ApiNew {

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        HttpClient.post(url, params, handler);
    }

    public static void post(String url, ResponseHandlerInterface handler) {
        HttpClient.request(url, handler);
    }
}
