/*
 * A singleton that holds the SDK's Retrofit instance and runs its requests. init builds an OkHttp
 * client from an HttpConfig: an optional caller interceptor, timeouts and TLS settings, plus an
 * interceptor that adds appId, version and machine headers to every request. It then wraps the
 * client in Retrofit with Gson conversion and an RxJava2 call adapter. getRetrofit returns null
 * until init has run. request subscribes on an IO thread and delivers results on the Android main
 * thread.
 */
package com.dalletia.operating.http;

import android.text.TextUtils;

import com.dalletia.operating.OperatingConfig;
import com.dalletia.operating.OperatingSdk;
import com.dalletia.operating.manager.MachineManager;
import com.dalletia.operating.util.PackageUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    private static final long TIME_OUT = 10;

    private Retrofit retrofit;
    private static HttpManager instance;

    private HttpManager() {

    }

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

    public void init(HttpConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // The caller's interceptor is added first, so it runs before the header-adding one added
        // below.
        Interceptor interceptor = config.getInterceptor();
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        // The timeout is in seconds. A config value of 0 or less falls back to 10, so -1 gives 10
        // s each for connect, write and read.
        long timeout = config.getTimeout() > 0 ? config.getTimeout() : TIME_OUT;
        OkHttpClient okHttpClient = builder.connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(getInterceptor())
                .sslSocketFactory(config.getSslSocketFactory(), config.getX509TrustManager())
                .hostnameVerifier(config.getHostnameVerifier())
                .build();
        // Each init replaces the Retrofit instance. Services created earlier keep using the
        // previous client.
        retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(config.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public <E> E getService(Class<E> serviceClass) {
        return getInstance().getRetrofit().create(serviceClass);
    }

    public <T extends BaseResponse> void request(Observable<Result<T>> observable, BaseSubscriber<T> subscriber) {
        // subscribeOn runs the network call on the IO scheduler and observeOn moves callbacks to
        // the main thread, so subscribers can update views.
        Observable<Result<T>> observable1 = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (subscriber != null) {
            observable1.subscribe(subscriber);
        } else {
            // With no observer the call still runs, but nothing here handles its result.
            observable1.subscribe();
        }
    }

    private Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Header values are read from OperatingSdk on every request, so they reflect its
                // state at call time. OperatingSdk.init must already have set a config, because
                // getConfig is used without a null check.
                Request request = chain.request();
                HttpUrl httpUrl = request.url().newBuilder().build();
                String appId = OperatingSdk.getInstance().getConfig().getAppId();
                request = request.newBuilder()
                        .addHeader("appId", appId)
                        .addHeader("version", PackageUtil.getVersionName(OperatingSdk.getInstance().getContext()))
                        .addHeader("machine", getMachineId())
                        .url(httpUrl)
                        .build();
                return chain.proceed(request);
            }
        };
    }

    /**
     * Uses the configured machine id when there is one. A null config or an empty id falls back to
     * MachineManager's value for the SDK context.
     */
    private String getMachineId() {
        OperatingConfig config = OperatingSdk.getInstance().getConfig();
        if (config == null || TextUtils.isEmpty(config.getMachineId())) {
            return MachineManager.getInstance().getMachine(OperatingSdk.getInstance().getContext());
        }
        return config.getMachineId();
    }
}
