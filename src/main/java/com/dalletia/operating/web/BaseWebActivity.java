/*
 * Abstract web page screen: it inflates a layout with a title, a WebView, a full-screen video
 * container and a progress bar, configures the WebView with clients supplied by the subclass, and
 * loads the subclass's URL. Back navigates through the WebView's history before leaving, and
 * onDestroy blanks and destroys the WebView.
 */
package com.dalletia.operating.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.operating.R;

public abstract class BaseWebActivity extends FragmentActivity {

    public static final String WEB_URL = "WEB_URL";

    private TextView tvTitle;
    public WebView webView;
    public FrameLayout flFullVideoView;
    public ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opm_activity_base_web);
        // Subclasses overriding these hooks must keep this order: initData uses the webView that
        // initView looks up.
        initView(savedInstanceState);
        initListener();
        initData();
    }

    public void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tvTitle);
        webView = findViewById(R.id.webView);
        flFullVideoView = findViewById(R.id.flFullVideoView);
        pbLoading = findViewById(R.id.pbLoading);
    }

    public void initListener() {
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initData() {
        // Both client getters are called once, after the views exist, so subclasses can build
        // clients from webView or flFullVideoView.
        WebUtil.initWebView(webView, getWebChromeClient(), getWebViewClient());//设置Web视图

        loadUrl();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the activity closes only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Any full-screen video view is detached before the WebView is torn down.
        flFullVideoView.removeAllViews();

        if (webView != null) {
            // Hiding it, loading a blank page and clearing both clients before destroy stops the
            // page and drops callbacks into this activity; the field is then set to null.
            webView.setVisibility(View.GONE);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    /**
     * BaseWebChromeClient calls this when page progress reaches 100.
     */
    public void dismissLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    abstract public String getWebUrl();

    abstract public BaseWebViewClient getWebViewClient();

    abstract public BaseWebChromeClient getWebChromeClient();

    protected void showTitleBar(String title) {
        tvTitle.setText(title);
    }

    /**
     * Public so subclasses can reload the URL from getWebUrl again.
     */
    public void loadUrl() {
        webView.loadUrl(getWebUrl());
    }

}
