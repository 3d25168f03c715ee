/*
 * Builds a share popup for a web screen's commodity; each package constructor pairs its activity's
 * commodityPo with that screen's own share button id.
 */
package cn.belrivel.ui;

import android.app.Activity;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.popwindow.ShareCommodity;

/** The web screens' share button: shares the page as a commodity, the popup placed at the button. */
class ShareClickListener implements View.OnClickListener {
	private final Activity activity;
	private final CommodityPo commodityPo;
	private final int viewId;

	ShareClickListener(WebViewDetail activity) {
		this(activity, activity.commodityPo, R.id.share_img);
	}

	ShareClickListener(ShopWebView activity) {
		this(activity, activity.commodityPo, R.id.share_Image);
	}

	/**
	 * The commodity object is the one the screen held at construction, so titles and URLs set
	 * later on that same object reach the share, while a replaced object would not.
	 */
	private ShareClickListener(Activity activity, CommodityPo commodityPo, int viewId) {
		this.activity = activity;
		this.commodityPo = commodityPo;
		this.viewId = viewId;
	}

	@Override
	public void onClick(View v) {
		new ShareCommodity(activity, commodityPo, viewId).showShareWindow();
	}
}
