package cn.belrivel.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * ShopWebView's pages: links load in the same view with the page before as Referer; at the end of
 * a load the share or mine button that the URL asks for shows and the progress hides.
 */
class ShopWebViewClient extends WebViewClient {
	private final ShopWebView activity;

	ShopWebViewClient(ShopWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
