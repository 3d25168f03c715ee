package cn.belrivel.util;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts a multipart form (such as an image file) to an upload address the way UploadTool does: with
 * the session's Authorization and Tag headers and the appid; the handler gets the reply.
 */
public class UploadClient extends UploadTool {

    public static void upload(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        post(url, params, handler);
    }
}
