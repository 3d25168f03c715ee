/*
 * Static entry points for the async HTTP client. Each call wraps the caller's ApiCallBack in an
 * ApiResponseHandler bound to either a Context or a BaseFragment, then hands the request to
 * HttpRequestUtils. The fragment overloads issue the request with the fragment's activity as its
 * Context, while the handler watches the fragment's own view state. RequestParams overloads send
 * form or query parameters, and postBody sends a String map through HttpRequestUtils' map-based
 * post.
 */
package cn.belrivel.api;

import android.content.Context;

import cn.belrivel.base.BaseFragment;
import cn.belrivel.http.HttpRequestUtils;

import com.loopj.android.http.RequestParams;

import java.util.Map;

public class ApiUtil {

    public static <T> void get(Context context, String url, RequestParams params, ApiCallBack<T> callBack) {
        HttpRequestUtils.get(context, url, params, new ApiResponseHandler(context, callBack));
    }

    public static <T> void post(Context context, String url, RequestParams params, ApiCallBack<T> callBack) {
        HttpRequestUtils.post(context, url, params, new ApiResponseHandler(context, callBack));
    }

    public static <T> void get(BaseFragment baseFragment, String url, RequestParams params, ApiCallBack<T> callBack) {
        // getActivity() is read when the call is made, so it returns null if the fragment is not
        // attached.
        HttpRequestUtils.get(baseFragment.getActivity(), url, params, new ApiResponseHandler(baseFragment, callBack));
    }

    public static <T> void post(BaseFragment baseFragment, String url, RequestParams params, ApiCallBack<T> callBack) {
        HttpRequestUtils.post(baseFragment.getActivity(), url, params, new ApiResponseHandler(baseFragment, callBack));
    }

    public static <T> void postBody(BaseFragment baseFragment, String url, Map<String, String> params, ApiCallBack<T> callBack) {
        HttpRequestUtils.post(baseFragment.getActivity(), url, params, new ApiResponseHandler(baseFragment, callBack));
    }

    public static <T> void postBody(Context context, String url, Map<String, String> params, ApiCallBack<T> callBack) {
        HttpRequestUtils.post(context, url, params, new ApiResponseHandler(context, callBack));
    }

    /**
     * Fragment-based requests were issued with the fragment's activity as their Context, so that
     * activity is the value to pass here.
     */
    public static void cancel(Context context) {
        HttpRequestUtils.cancel(context);
    }
}
