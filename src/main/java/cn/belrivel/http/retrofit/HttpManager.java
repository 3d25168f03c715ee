/*
 * Holds one shared Retrofit built by init from an HttpConfig: an OkHttp client with the config's
 * interceptor, timeouts and TLS settings, plus an interceptor that stamps each request with device
 * and app values, a time-based tag and an Authorization header. getService creates API interfaces
 * from that Retrofit, and request runs their observables on the IO scheduler and delivers results
 * to a BaseSubscriber on the Android main thread. init must be called before getRetrofit,
 * getService or request, because until then retrofit is null.
 */
package cn.belrivel.http.retrofit;

import com.dalletia.operating.http.HttpConfig;
import android.os.Build;

import cn.belrivel.MyApplication;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.PackageUtil;
import cn.belrivel.util.Utils;

import com.belrivel.mcabtest.support.utils.MachineManager;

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

    private static HttpManager instance;

    private static final long TIME_OUT = 10L;

    private Retrofit retrofit;

    private HttpManager() {
    }

    /**
     * Creates the single instance lazily; the inner check inside the synchronized block stops two
     * first callers from both constructing one.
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

    public void init(HttpConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // The config's interceptor is added first, so it sees each request before getInterceptor
        // appends the common query parameters and headers.
        if (config.getInterceptor() != null) {
            builder.addInterceptor(config.getInterceptor());
        }
        // A non-positive config timeout falls back to 10 seconds: timeout 0 gives 10 s for
        // connect, write and read, while timeout 30 gives 30 s for each.
        long time = TIME_OUT;
        if (config.getTimeout() > 0) {
            time = config.getTimeout();
        }
        OkHttpClient httpClient = builder.connectTimeout(time, TimeUnit.SECONDS)
                .writeTimeout(time, TimeUnit.SECONDS)
                .readTimeout(time, TimeUnit.SECONDS)
                .addInterceptor(getInterceptor())
                .sslSocketFactory(config.getSslSocketFactory(), config.getX509TrustManager())
                .hostnameVerifier(config.getHostnameVerifier())
                .build();
        // Calling init again replaces retrofit; services created earlier stay bound to the
        // previous instance and its client.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(config.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public <E> E getService(Class<E> clazz) {
        return HttpManager.getInstance().getRetrofit().create(clazz);
    }

    public <T> void request(Observable<Result<BaseResult<T>>> observable, BaseSubscriber<T> subscriber) {
        // Subscription runs on the IO pool and results are observed on the main thread, so
        // BaseSubscriber callbacks may touch views.
        Observable<Result<BaseResult<T>>> result = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (subscriber != null) {
            result.subscribe(subscriber);
        } else {
            // Without a subscriber the request still runs, but nothing receives its result.
            result.subscribe();
        }
    }

    private Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // These values are read again for every request, so a changed authorization or
                // machine id applies from the next call.
                String machine = MachineManager.instance().getMachine(MyApplication.getInstance());
                String version = PackageUtil.getVersionName(MyApplication.getInstance());
                String appid = PackageUtil.getPackageName(MyApplication.getInstance());
                String device = Build.MODEL;
                // The same values go out twice, as query parameters and as headers; the machine id
                // appears under both machineId and machine, and terminal is fixed at 2.
                HttpUrl url = request.url().newBuilder()
                        .addQueryParameter("machineId", machine)
                        .addQueryParameter("machine", machine)
                        .addQueryParameter("device", device)
                        .addQueryParameter("version", version)
                        .addQueryParameter("terminal", "2")
                        .addQueryParameter("appid", appid)
                        .build();
                // getTag uses the current time, so each request carries a fresh tag.
                return chain.proceed(request.newBuilder()
                        .addHeader("Tag", getTag())
                        .addHeader("Authorization", BelrivelUserManager.getInstance().getAuthorization())
                        .addHeader("machineId", machine)
                        .addHeader("machine", machine)
                        .addHeader("device", Build.MODEL)
                        .addHeader("version", version)
                        .addHeader("terminal", "2")
                        .addHeader("appid", appid)
                        .url(url)
                        .build());
            }
        };
    }

    /**
     * The tag is MD5 of "belrivel.cn" + machine id + current millis, then "." and the millis. At time
     * 123456 it reads md5("belrivel.cn" + id + "123456") + ".123456".
     */
    private String getTag() {
        long time = System.currentTimeMillis();
        String machineId = MachineManager.instance().getMachine(MyApplication.getInstance());
        StringBuilder builder = new StringBuilder();
        builder.append(Utils.getMD5Code("belrivel.cn" + machineId + time))
                .append(".")
                .append(time);
        return builder.toString();
    }
}
