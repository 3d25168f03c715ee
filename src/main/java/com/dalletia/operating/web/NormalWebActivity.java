/*
 * Activity that loads the url passed as its WEB_URL extra, using the base web clients.
 */
package com.dalletia.operating.web;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a material's web link.
 */
public class NormalWebActivity extends BaseWebActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, NormalWebActivity.class);
        intent.putExtra(WEB_URL, url);
        // NEW_TASK lets start be called from any Context, not only from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getWebUrl() {
        return getIntent().getStringExtra(WEB_URL);
    }

    @Override
    public BaseWebViewClient getWebViewClient() {
        return new BaseWebViewClient(this);
    }

    @Override
    public BaseWebChromeClient getWebChromeClient() {
        // webView and flFullVideoView are read when this method is called, so they must already be
        // set by then.
        return new BaseWebChromeClient(webView, flFullVideoView, this);
    }
}
