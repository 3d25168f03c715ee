package cn.belrivel.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.belrivel.manager.BelrivelUserManager;

/**
 * The screens' shared asynchronous HTTP client: get sends a GET, post, request and
 * requestWithParams send a POST, with the signed-in user's Authorization as the app's other
 * clients send it; the answer goes to the given handler.
 */
public class HttpClient {
    private static final AsyncHttpClient CLIENT = newClient();

    /**
     * A client whose requests stay held until their answers have been handled. The library holds a
     * handler only weakly while its answer waits for the main thread, so a garbage collection then
     * lost the answer. Its routes follow the JVM's proxy selector, as the platform's client does.
     * Each request keeps its own context over the client's: the library shares one, so a request
     * running beside another read the other's released connection and failed.
     */
    public static AsyncHttpClient newClient() {
        AsyncHttpClient client = new AsyncHttpClient() {
            @Override
            protected RequestHandle sendRequest(DefaultHttpClient http, HttpContext shared, HttpUriRequest request,
                                                String contentType, ResponseHandlerInterface handler, Context context) {
                return super.sendRequest(http, new BasicHttpContext(shared), request, contentType, handler, context);
            }
        };
        DefaultHttpClient http = (DefaultHttpClient) client.getHttpClient();
        http.setRoutePlanner(new ProxySelectorRoutePlanner(http.getConnectionManager().getSchemeRegistry(), null));
        client.setThreadPool(new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public Future<?> submit(final Runnable request) {
                return super.submit(() -> {
                    request.run();
                    new Handler(Looper.getMainLooper()).post(request::hashCode);
                });
            }
        });
        return client;
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        client().get(url, handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client().get(url, params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client().post(url, params, handler);
    }

    public static void request(String url, ResponseHandlerInterface handler) {
        client().post(url, null, handler);
    }

    public static void request(String url, RequestParams params, ResponseHandlerInterface handler) {
        client().post(url, params, handler);
    }

    public static void requestWithParams(String url, RequestParams params, ResponseHandlerInterface handler) {
        client().post(url, params, handler);
    }

    private static AsyncHttpClient client() {
        String authorization = BelrivelUserManager.getInstance().getAuthorization();
        if (TextUtils.isEmpty(authorization)) {
            CLIENT.removeHeader("Authorization");
        } else {
            CLIENT.addHeader("Authorization", authorization);
        }
        return CLIENT;
    }
}
