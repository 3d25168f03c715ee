package cn.belrivel.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads links in the same view (links of keyWord's app schemes are not loaded), shows the share
 * or mine button that the URL asks for, and hides the progress at the end.
 */
class WebViewClientImpl extends WebViewClient {
	private final WebViewDetail activity;

	WebViewClientImpl(WebViewDetail activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		for (String key : activity.keyWord.split(",")) {
			if (url.startsWith(key + ":")) {
				return true;
			}
		}
		activity.loadurl(view, url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.getImageVisiable(url);
		activity.commodityPo.setUrl(url);
		activity.handler.sendEmptyMessage(1);
		activity.dismissProgress();
	}
}
