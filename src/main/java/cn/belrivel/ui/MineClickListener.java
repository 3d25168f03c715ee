/*
 * Serves two kinds of screen through one listener. The constructor used sets exactly one of the
 * two fields, and each click branches on which one is non-null. The freshly loaded user is written
 * back into that screen's po field before the listener decides where to go.
 */
package cn.belrivel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.belrivel.bean.UsersPo;
import cn.belrivel.http.Constant;
import cn.belrivel.util.UserLoader;

/** The web screens' "mine" button: a signed-in user gets the mall's mine page, else the login screen. */
class MineClickListener implements View.OnClickListener {
	private final WebViewDetail activity;
	private final ShopWebView shop;

	MineClickListener(WebViewDetail activity) {
		this.activity = activity;
		this.shop = null;
	}

	MineClickListener(ShopWebView shop) {
		this.activity = null;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		// Whichever screen is set serves as the context for loading the user and for starting
		// login.
		Activity screen = activity != null ? activity : shop;
		UsersPo po = new UserLoader(screen).load();
		if (activity != null) {
			activity.po = po;
		} else {
			shop.po = po;
		}
		// A null user means no one is signed in, so the mine page is not loaded.
		if (po == null) {
			screen.startActivity(new Intent(screen, LoginActivity.class));
		} else if (activity != null) {
			activity.loadurl(activity.webView, Constant.GET_MALL_MINE_URL);
		} else {
			shop.loadurl(shop.webView, Constant.GET_MALL_MINE_URL);
		}
	}
}
