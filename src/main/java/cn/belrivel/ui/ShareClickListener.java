package cn.belrivel.ui;

import android.view.View;

import cn.belrivel.R;
import cn.belrivel.popwindow.ShareCommodity;

/** The web screen's share button: shares the page as a commodity. */
class ShareClickListener implements View.OnClickListener {
	private final WebViewDetail activity;

	ShareClickListener(WebViewDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ShareCommodity(activity, activity.commodityPo, R.id.share_img).showShareWindow();
	}
}
