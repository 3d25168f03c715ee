package cn.belrivel.ui;

import android.view.View;

/** ShopWebView's back area: goes back a page in the web view, and closes the screen on its first page. */
class BackClickListener implements View.OnClickListener {
	private final ShopWebView activity;

	BackClickListener(ShopWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
