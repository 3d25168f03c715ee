/*
 * One shared helper sends every tourist-mode request. get and postBody build an OkHttp request and
 * pass it to enqueue. enqueue runs it on OkHttp's worker thread, parses the body into the
 * callback's type argument, and posts exactly one of onSuccess or onFail to the main looper.
 */
package cn.dalletia.recipe.touristmode.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The tourist mode's requests: GET with query parameters, or POST with the parameters as a form or
 * a JSON body. The answer is parsed with Gson and handed to the callback on the main thread.
 */
public class HttpHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile HttpHelper instance;

    /**
     * Connecting and reading each give up after 10 seconds, and the timeout then reaches onFail.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpHelper() {
    }

    /**
     * Double-checked locking on the volatile field makes the first concurrent callers share one
     * instance.
     */
    public static HttpHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    public <T> void get(String url, Map<String, Object> params, HttpCallBack<T> callBack) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value goes through String.valueOf, so a null value is sent as the text "null".
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callBack);
    }

    /**
     * @param form true to send the parameters as a form, false as a JSON object
     */
    public <T> void postBody(boolean form, String url, Map<String, Object> params, HttpCallBack<T> callBack) {
        RequestBody body;
        if (form) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = builder.build();
        } else {
            // Gson writes the map out as one JSON object.
            body = RequestBody.create(JSON, gson.toJson(params));
        }
        enqueue(new Request.Builder().url(url).post(body).build(), callBack);
    }

    private <T> void enqueue(Request request, final HttpCallBack<T> callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a missing message into "null" rather than passing null on.
                mainHandler.post(() -> callBack.onFail(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx code or a missing body is turned into a failure that names the
                    // code, for example "Failed! Code is 404".
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("Failed! Code is " + response.code());
                    }
                    // resultType reads T from the callback's generic superclass, so the callback
                    // must be a subclass that fixes T, such as an anonymous class.
                    final T result = gson.fromJson(response.body().string(), callBack.resultType());
                    // Gson gives null for an empty body, which is reported as a failure rather
                    // than as a null success.
                    if (result == null) {
                        throw new IOException("empty answer");
                    }
                    mainHandler.post(() -> callBack.onSuccess(result));
                } catch (Exception e) {
                    mainHandler.post(() -> callBack.onFail(String.valueOf(e.getMessage())));
                } finally {
                    // Closing in finally releases the connection on both the success path and the
                    // failure path.
                    response.close();
                }
            }
        });
    }
}
