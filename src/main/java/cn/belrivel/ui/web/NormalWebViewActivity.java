/*
 * Builds the WebView in code, not in the layout, and places it in the container to fill it. It
 * then loads the address passed in the "url" extra by startActivity. Results that come back to the
 * activity are passed on to the chrome client. onDestroy detaches and destroys the view before
 * unbinding.
 */
package cn.belrivel.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.belrivel.R;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.widget.TitleBar;

/**
 * A page of the web (the sign-up form of SignZhiLeActivity) in a WebView under the title bar;
 * NormalWebViewClient closes it when the page reports success.
 */
public class NormalWebViewActivity extends BelrivelActivity {
    private static final String EXTRA_URL = "url";

    TitleBar mTitleBar;
    FrameLayout mWebViewContainer;

    private Unbinder unbinder;
    private WebView webView;
    private NormalChromeClient chromeClient;

    /**
     * The page address travels as the "url" extra, which onCreate reads back with the same key.
     */
    public static void startActivity(Context context, String url) {
        context.startActivity(new Intent(context, NormalWebViewActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_webview);
        unbinder = ButterKnife.bind(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NormalWebViewClient(this));
        chromeClient = new NormalChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        mWebViewContainer.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the chrome client, whose own code handles them, sees each result that
        // reaches this screen.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of its container before destroy is called on it, and the unbind
        // comes last, while mWebViewContainer is still usable.
        mWebViewContainer.removeAllViews();
        webView.destroy();
        unbinder.unbind();
        super.onDestroy();
    }
}
