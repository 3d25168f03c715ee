/*
 * Holds one shared Retrofit instance and runs requests through it. init builds an OkHttpClient
 * from an HttpConfig, using the config's interceptor, a single timeout, the config's TLS settings
 * and an internal interceptor. The internal interceptor adds device, version, terminal, app and
 * machine identifiers to each request's query and headers, plus Authorization when an auth value
 * exists, and passes response bodies through the SDK's response callback when one is set. request
 * subscribes on the IO scheduler and observes on the Android main thread. getRetrofit returns null
 * until init has run.
 */
package com.belrivel.recipesearch.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrivel.recipesearch.RecipeSearchSdk;
import com.belrivel.recipesearch.callback.CallbackUtil;
import com.belrivel.recipesearch.callback.ReshCallback;
import com.belrivel.recipesearch.util.PackageUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    /**
     * In seconds; used for connect, write and read when the config gives no positive timeout.
     */
    private static final long TIME_OUT = 10;
    private static HttpManager instance;

    private Retrofit retrofit;

    private HttpManager() {
    }

    /**
     * Created lazily on the first call and shared by every caller after that.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again replaces the Retrofit, which affects only services created after that
     * call.
     */
    public void init(@NonNull HttpConfig httpConfig) {
        OkHttpClient.Builder okBuilder = new OkHttpClient().newBuilder();
        if (httpConfig.getInterceptor() != null) {
            // Added before the internal interceptor, so it sees each request before the
            // identifiers are added.
            okBuilder.addInterceptor(httpConfig.getInterceptor());
        }
        long timeout = TIME_OUT;
        // Zero or negative config values fall back to TIME_OUT, e.g. 0 gives 10 seconds and 30
        // gives 30.
        if (httpConfig.getTimeout() > 0) {
            timeout = httpConfig.getTimeout();
        }
        OkHttpClient okHttpClient = okBuilder
                .connectTimeout(timeout, TimeUnit.SECONDS)//设置超时
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(getInterceptor())
                .sslSocketFactory(httpConfig.getSslSocketFactory(), httpConfig.getX509TrustManager())
                .hostnameVerifier(httpConfig.getHostnameVerifier())
                .build();
        retrofit = new Retrofit
                .Builder()
                .client(okHttpClient)
                .baseUrl(httpConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())//请求接口的Gson解析工具
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Goes through the singleton rather than this instance; the result is the same because only
     * one instance is ever created.
     */
    public <E> E getService(Class<E> serviceClass) {
        return HttpManager.getInstance().getRetrofit().create(serviceClass);
    }

    public <T> void request(Observable<Result<BaseResult<T>>> observable, final BaseSubscriber<T> callback) {
        Observable<Result<BaseResult<T>>> observumable = observable
                .subscribeOn(Schedulers.io())//请求数据的事件发生在IO线程
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程更新UI
        // Without a callback the request still runs, and its result is discarded.
        if (callback != null) {
            observumable.subscribe(callback);
        } else {
            observumable.subscribe();
        }
    }

    private Interceptor getInterceptor() {

        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Read for each request, so the identifiers reflect the SDK's callback at the time
                // of that call.
                final Context context = RecipeSearchSdk.getInstance().getContext();
                String version = PackageUtil.getVersionName(context);
                String device = Build.MODEL;

                String terminal = "2";
                String auth;
                String appId;
                String machineId;

                ReshCallback reshCallBack = RecipeSearchSdk.getInstance().getReshCallBack();
                // With no callback registered, app id, machine id and auth are empty, and their
                // parameters and headers are left out.
                if (reshCallBack == null) {
                    auth = "";
                    appId = "";
                    machineId = "";
                } else {
                    appId = reshCallBack.getAppId();
                    machineId = reshCallBack.getMachineId(context);
                    auth = reshCallBack.getAuth(context);
                }

                HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
                // Device, version and terminal are added every time; appId, machine and machineId
                // only when non-empty, with the same machine id sent under both names.
                httpUrlBuilder.addQueryParameter("device", device);
                httpUrlBuilder.addQueryParameter("version", version);
                httpUrlBuilder.addQueryParameter("terminal", terminal);
                if (!TextUtils.isEmpty(appId)) {
                    httpUrlBuilder.addQueryParameter("appId", appId);
                }
                if (!TextUtils.isEmpty(machineId)) {
                    httpUrlBuilder.addQueryParameter("machine", machineId);
                    httpUrlBuilder.addQueryParameter("machineId", machineId);
                }
                HttpUrl url = httpUrlBuilder.build();

                // The same identifiers go into the headers as well as the query, while auth is
                // sent only as a header.
                Request.Builder builder = request.newBuilder();
                // 请求头
                builder.addHeader("device", device);
                builder.addHeader("version", version);
                builder.addHeader("terminal", terminal);
                if (!TextUtils.isEmpty(appId)) {
                    builder.addHeader("appId", appId);
                }
                if (!TextUtils.isEmpty(machineId)) {
                    builder.addHeader("machine", machineId);
                    builder.addHeader("machineId", machineId);
                }
                if (!TextUtils.isEmpty(auth)) {
                    builder.addHeader("Authorization", auth);
                }
                Request build = builder.url(url).build();
                Response response = chain.proceed(build);
                // Rewritten only when a response callback is registered. The body can be read
                // once, so a new body with the same content type replaces it. Exceptions are
                // printed and the response is returned with the content as received.
                String rawStr = null;
                MediaType contentType = null;
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null && RecipeSearchSdk.getInstance().getResponseCallback() != null) {
                        contentType = responseBody.contentType();
                        rawStr = responseBody.string();
                        // The full body text goes to CallbackUtil.responseCallback, and its return
                        // value becomes the new body.
                        String responseStr = CallbackUtil.responseCallback(rawStr);
                        ResponseBody body = ResponseBody.create(contentType, responseStr);
                        return response.newBuilder().body(body).build();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // rawStr is non-null only once the original body has been consumed, so a copy
                    // of the raw text has to be rebuilt; if reading failed before that, the
                    // untouched response is returned.
                    if (rawStr != null) {
                        return response.newBuilder().body(ResponseBody.create(contentType, rawStr)).build();
                    }
                }
                return response;
            }
        };
    }

}
