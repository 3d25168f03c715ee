/*
 * Handles page navigation for a WebView hosted in an activity: SSL errors go to SslErrorManager,
 * and navigation to a fixed completion address closes the activity and posts UpdateSignStateEvent
 * on the EventBus instead of loading. The string-URL callback and the request-based callback apply
 * the same check, so either callback path behaves the same.
 */
package cn.belrivel.ui.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belrivel.event.UpdateSignStateEvent;
import cn.belrivel.util.LogUtils;
import cn.belrivel.util.SslErrorManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class NormalWebViewClient extends WebViewClient {
    private SslErrorManager mSslErrorManager;
    /**
     * Held weakly so the WebView client does not keep a closed activity in memory.
     */
    private WeakReference<Activity> weakReference;

    public NormalWebViewClient(Activity activity) {
        weakReference = new WeakReference<>(activity);
        mSslErrorManager = new SslErrorManager(activity);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Only the handler is passed on; the view and the error details are not used.
        mSslErrorManager.process(handler);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.i("拦截Uri:", url);
        // The match is a substring test, so any URL containing the marker address, with any path
        // or query after it, triggers the close.
        if (url.contains("http://www.zhile_success.com")) {
            weakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    weakReference.get().finish();
                    EventBus.getDefault().post(new UpdateSignStateEvent());
                }
            });
            // Returning true keeps the WebView from loading the marker URL.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        LogUtils.i("拦截Uri:", request.getUrl().toString());
        if (request.getUrl().toString().contains("http://www.zhile_success.com")) {
            weakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    weakReference.get().finish();
                    EventBus.getDefault().post(new UpdateSignStateEvent());
                }
            });
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
