package cn.belrivel.api;

import com.loopj.android.http.ResponseHandlerInterface;

import cn.belrivel.http.HttpClient;

/**
 * Requests under an older name; they go through HttpClient.
 */
public class ApiRequester {

    public static void request(String url, ResponseHandlerInterface handler) {
        HttpClient.request(url, handler);
    }
}
