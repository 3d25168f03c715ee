package cn.belrivel.util;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The older screens' name for UploadClient.
 */
public class UploadUtil {

    public static void upload(String url, RequestParams params, ResponseHandlerInterface handler) {
        UploadClient.upload(url, params, handler);
    }
}
