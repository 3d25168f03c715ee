/*
 * Sends POST requests through one static AsyncHttpClient and adds authorization headers before
 * each request. When a stored session exists, it is sent Base64-encoded in an Authorization
 * SESSION header. Otherwise, for login type 2 only, the user's username:password is sent as Basic
 * auth. Either branch also adds a Tag header: the MD5 of the package name, device id and current
 * millisecond time. Every request carries the package name as the appid parameter and uses a
 * 200000 ms timeout.
 */
package cn.belrivel.util;

import android.content.Context;
import android.util.Base64;

import cn.belrivel.MyApplication;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.manager.BelrivelUserManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class UploadTool {

    private static SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
    /**
     * Captured once when the class loads, so the application instance must exist before UploadTool
     * is first used.
     */
    private static Context context = MyApplication.getInstance();

    static AsyncHttpClient client = cn.belrivel.http.HttpClient.newClient();
    private String imageid = "";

    /**
     * Any exception while building the headers is printed and swallowed, so the request is still
     * sent, possibly without these headers.
     */
    private static void dealHeadler() {
        try {
            addHttps();
            if (sharedPreferencesUtil.getSession() != null
                    && sharedPreferencesUtil.getSession().length() != 0) {
                String session = sharedPreferencesUtil.getSession();
                // NO_WRAP keeps the encoded session on one line, so no line break ends up inside
                // the header value.
                String se = Base64.encodeToString(session.getBytes(),
                        Base64.NO_WRAP);
                client.addHeader("Authorization", "SESSION " + se);
                client.addHeader("Tag", Utils.getMD5Code(context.getPackageName() + new GetDeviceId().getId() + (System.currentTimeMillis())));
            } else {
                // In this branch getUserInfo must return a user. A null user throws, the exception
                // is caught below, and no header is added.
                if (SharedPreferencesUtil.getLoginType(context) == 2) {
                    UsersPo userInfo = BelrivelUserManager.getInstance().getUserInfo();
                    String signBefor = userInfo.getUsername() + ":"
                            + userInfo.getPassword();

                    byte[] b_sign = signBefor.getBytes("utf-8");
                    String signAfter = "Basic "
                            + new String(org.apache.commons.codec.binary.Base64.encodeBase64(b_sign), "utf-8");
                    client.addHeader("Authorization", signAfter);
                    client.addHeader("Tag", Utils.getMD5Code(context.getPackageName() + new GetDeviceId().getId() + (System.currentTimeMillis())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler handler) {
        dealHeadler();
        // The timeout is in milliseconds, so requests may wait up to 200 seconds.
        client.setTimeout(200000);
        params.put("appid", context.getPackageName());
        client.post(url, params, handler);
    }


    /**
     * Called before every post, so the SSL factory is set again on each request; any exception is
     * printed and ignored.
     */
    public static void addHttps() {
        try {
            // 使用系统信任的证书和默认的主机名校验
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http",
                    PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));
            schemeRegistry.register(new Scheme("https", sf, 8443));
            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
