package com.dalletia.operating.web;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebUtil {

    private WebUtil() {
    }

    /**
     * Turns on what material pages use (scripts, DOM storage, fitting the page to the view) and
     * sets the clients.
     */
    public static void initWebView(WebView webView, WebChromeClient chromeClient, WebViewClient webViewClient) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
    }
}
