/*
 * Mirrors a loaded page's title into a title TextView and the shared CommodityPo;
 * ShopWebChromeClient reuses it through the two-argument constructor.
 */
package cn.belrivel.ui;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.belrivel.bean.CommodityPo;

/** Puts the page's title in the title bar and into the shared commodity. */
class WebChromeClientImpl extends WebChromeClient {
	private final TextView titleView;
	private final CommodityPo commodityPo;

	WebChromeClientImpl(WebViewDetail activity) {
		this(activity.webViewTitle, activity.commodityPo);
	}

	WebChromeClientImpl(TextView titleView, CommodityPo commodityPo) {
		this.titleView = titleView;
		this.commodityPo = commodityPo;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Null or empty titles are skipped, so the bar keeps its last text instead of going blank
		// while a page starts.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			commodityPo.setTitle(title);
		}
	}
}
