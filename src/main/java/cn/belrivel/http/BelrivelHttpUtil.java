package cn.belrivel.http;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * GET requests under an older name; they go through HttpClient.
 */
public class BelrivelHttpUtil {

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        HttpClient.get(url, params, handler);
    }
}
