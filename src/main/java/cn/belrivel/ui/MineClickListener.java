package cn.belrivel.ui;

import android.content.Intent;
import android.view.View;

import cn.belrivel.http.Constant;
import cn.belrivel.util.UserLoader;

/** The web screen's "mine" button: a signed-in user gets the mall's mine page, else the login screen. */
class MineClickListener implements View.OnClickListener {
	private final WebViewDetail activity;

	MineClickListener(WebViewDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.po = new UserLoader(activity).load();
		if (activity.po != null) {
			activity.loadurl(activity.webView, Constant.GET_MALL_MINE_URL);
		} else {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}
}
