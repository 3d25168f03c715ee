/*
 * Sends GET and POST requests through one shared asynchronous client. Member-only paths are gated
 * on login, and each request is stamped with device data. Each entry point refreshes the version
 * and model, writes a time-based Tag header and sets the timeout. It also adds an Authorization
 * header for non-public paths and copies six common fields into both the headers and the body. The
 * machine id is read once and then cached in a static field for all later calls.
 */
package cn.belrivel.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.belrivel.MyApplication;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.GetPackageName;
import cn.belrivel.util.Utils;

import com.belrivel.mcabtest.support.utils.MachineManager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;

public class HttpRequestUtils {
    /**
     * One client is shared by all callers, so headers added to it apply to whatever request it
     * sends next.
     */
    private static AsyncHttpClient client = HttpClient.newClient();
    private static GetPackageName getPackageName = new GetPackageName();
    private static String machine;
    private static String version;
    private static String device;
    /**
     * Application context, used for the machine id lookup and the appid field.
     */
    private static Context context = MyApplication.getInstance();
    private HttpRequestUtils() {
    }
    /**
     * Replaces the shared client, dropping every header set on the previous one.
     */
    public static void initClient() {
        client = HttpClient.newClient();
    }


    public static void get(String urlString, AsyncHttpResponseHandler res) {
        get(urlString, new RequestParams(), res);
    }

    public static void get(String urlString, RequestParams params,
                           AsyncHttpResponseHandler res) {
        get(null, urlString, params, res);
    }

    public static void get(Context context1, String urlString, RequestParams params,
                           AsyncHttpResponseHandler res) {
        // Paths under these three prefixes need a logged-in user; otherwise the handler, if any,
        // gets a failure with a login prompt and no request is sent.
        if (urlString.startsWith("http://api.recipes.example/belrivel/") || urlString.startsWith("http://api.recipes.example/usr/") || urlString.startsWith("http://api.recipes.example/usermall/")) {
            if (!BelrivelUserManager.getInstance().isLogin()) {
                if (res != null) {
                    res.onFailure(new Throwable(), "请登录");
                }
                return;
            }
        }
        // initParam runs before dealHeader because the headers read machine, version and device.
        initParam();
        // A null params object is replaced so that the common fields can still be added.
        if (params == null) {
            params = new RequestParams();
        }
        sameParams(params);
        dealHeader(urlString);
        client.get(context1, urlString, params, res);
    }

    public static void post(String urlString, AsyncHttpResponseHandler res) {
        // Unlike GET, only two prefixes are gated here.
        if (urlString.startsWith("http://api.recipes.example/belrivel/") || urlString.startsWith("http://api.recipes.example/usr/")) {
            if (!BelrivelUserManager.getInstance().isLogin()) {
                if (res != null) {
                    res.onFailure(new Throwable(), "请登录");
                }
                return;
            }
        }
        initParam();
        dealHeader(urlString);
        // Only the common fields are sent as the body.
        RequestParams params = new RequestParams();
        sameParams(params);
        client.post(urlString, params, res);
    }

    public static void post(String urlString, RequestParams params,
                            AsyncHttpResponseHandler res) {
        post(null, urlString, params, res);
    }

    public static void post(Context context1, String urlString, RequestParams params,
                            AsyncHttpResponseHandler res) {
        if (urlString.startsWith("http://api.recipes.example/belrivel/") || urlString.startsWith("http://api.recipes.example/usr/")) {
            if (!BelrivelUserManager.getInstance().isLogin()) {
                if (res != null) {
                    res.onFailure(new Throwable(), "请登录");
                }
                return;
            }
        }
        initParam();
        if (params == null) {
            params = new RequestParams();
        }
        dealHeader(urlString);
        sameParams(params);
        client.post(context1, urlString, params, res);
    }

    /**
     * Map parameters are serialized by Gson into a JSON body sent as application/json in UTF-8,
     * instead of as form fields.
     */
    public static void post(Context context1, String urlString, Map<String, String> params,
                            AsyncHttpResponseHandler res) {
        if (urlString.startsWith("http://api.recipes.example/belrivel/") || urlString.startsWith("http://api.recipes.example/usr/")) {
            if (!BelrivelUserManager.getInstance().isLogin()) {
                if (res != null) {
                    res.onFailure(new Throwable(), "请登录");
                }
                return;
            }
        }
        dealHeader(urlString);
        initParam();
        // Adds the common fields into the caller's own map, so the map still holds them after the
        // call.
        sameParams(params);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        try {
            client.post(context1, urlString, new StringEntity(json, "UTF-8"), "application/json", res);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The handler receives a failure with a null error and body when UTF-8 encoding is
            // rejected.
            res.onFailure(null, null);
        }
    }

    private static void initParam() {
        // version and device are refreshed on each call, while machine is looked up only while it
        // is empty.
        initMachine();
        version = getPackageName.getVersionName();
        device = Build.MODEL;
    }

    private static void initMachine() {
        // An empty or null result leaves the field empty, so the lookup is tried again on the next
        // call.
        if(TextUtils.isEmpty(machine)){
            machine = MachineManager.instance().getMachine(context);
        }
    }

    private static void dealHeader(String urlString) {
        addHttps();
        // A fresh Tag is computed for each request.
        String tag = getTag();
        client.addHeader("Tag", tag);
        // The timeout is 20000 ms, that is 20 seconds.
        client.setTimeout(20000);
        // URLs containing /public/, /pub/ or /mall/ skip the token, so the report URL in
        // ReportHelper, which contains /public/, is sent without one.
        if (!urlString.contains("/public/") && !urlString.contains("/pub/") && !urlString.contains("/mall/")) {
            String authorization = BelrivelUserManager.getInstance().getAuthorization();
            // An empty token adds no header.
            if (!TextUtils.isEmpty(authorization)) {
                client.addHeader("Authorization", authorization);
            }
        }
        addSameParamsToHeader(client);
    }

    private static void addSameParamsToHeader(AsyncHttpClient client) {
        client.addHeader("machineId", machine);
        client.addHeader("device", device);
        client.addHeader("machine", machine);
        client.addHeader("version", version);
        // terminal is always "2", in both the headers and the body.
        client.addHeader("terminal", "2");
        client.addHeader("appid", context.getPackageName());
    }

    /**
     * Sets the client's SSL socket factory to the default one from SSLSocketFactory; any exception
     * is printed and otherwise ignored.
     */
    public static void addHttps() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));
            schemeRegistry.register(new Scheme("https", sf, 8443));


            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the requests the client tracks for this context, interrupting running ones; errors
     * are printed and swallowed.
     */
    public static void cancel(Context context1) {
        try {
            client.cancelRequests(context1, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the same six fields as addSameParamsToHeader, so the server gets each value both as a
     * header and as a parameter.
     */
    public static void sameParams(RequestParams params) {
        params.put("machineId", machine);
        params.put("device", device);
        params.put("machine", machine);
        params.put("version", version);
        params.put("terminal", "2");
        params.put("appid", context.getPackageName());
    }

    /**
     * Raw-Map form used for JSON bodies; it writes into the map it is given.
     */
    public static void sameParams(Map params) {
        params.put("machineId", machine);
        params.put("device", device);
        params.put("machine", machine);
        params.put("version", version);
        params.put("terminal", "2");
        params.put("appid", context.getPackageName());
    }

    /**
     * Builds "hash.time": the MD5 of a fixed prefix, the machine id and the current millis,
     * followed by a dot and those millis. With a time of 123456, the result is the hash of prefix
     * plus machine plus "123456", then ".123456".
     */
    public static String getTag() {
        initMachine();
        long currentTime = System.currentTimeMillis();
        String tag = Utils.getMD5Code("YOUR_TAG_SALT" + machine + currentTime);
        return tag + "." + currentTime;
    }

    /**
     * Returns the package's versionName, or an empty string when the package lookup fails.
     */
    private static String getAppVersion() {
        String version = "";
        try {
            PackageInfo pi = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
