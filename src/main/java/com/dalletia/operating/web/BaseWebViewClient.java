package com.dalletia.operating.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the activity's loading bar while a page starts; BaseWebChromeClient hides it at 100%.
 */
public class BaseWebViewClient extends WebViewClient {
    private final BaseWebActivity activity;

    public BaseWebViewClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoading();
    }
}
