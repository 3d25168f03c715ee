package cn.belrivel.ui;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Puts the page's title in the title bar and into the shared commodity. */
class WebChromeClientImpl extends WebChromeClient {
	private final WebViewDetail activity;

	WebChromeClientImpl(WebViewDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (!TextUtils.isEmpty(title)) {
			activity.webViewTitle.setText(title);
			activity.commodityPo.setTitle(title);
		}
	}
}
