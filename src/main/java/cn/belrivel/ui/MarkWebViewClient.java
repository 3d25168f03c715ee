package cn.belrivel.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** MarkActivity's exchange page: links open in the same web view. */
class MarkWebViewClient extends WebViewClient {
	private final MarkActivity activity;

	MarkWebViewClient(MarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.markWebView.loadUrl(url);
		return true;
	}
}
