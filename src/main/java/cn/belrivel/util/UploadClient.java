package cn.belrivel.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Posts a multipart form (such as an image file) to an upload address; the handler gets the reply.
 */
public class UploadClient {

    private static final AsyncHttpClient CLIENT = cn.belrivel.http.HttpClient.newClient();

    public static void upload(String url, RequestParams params, ResponseHandlerInterface handler) {
        CLIENT.setTimeout(30000);
        CLIENT.post(url, params, handler);
    }
}
