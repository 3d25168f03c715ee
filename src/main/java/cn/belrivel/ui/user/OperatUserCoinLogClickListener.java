package cn.belrivel.ui.user;

import android.view.View;

import cn.belrivel.util.UrlTool;

/** OperatUserCoin's "log": opens the coin-details page (the one the mall's coin count opens) for that user. */
class OperatUserCoinLogClickListener implements View.OnClickListener {
	private final OperatUserCoin activity;

	OperatUserCoinLogClickListener(OperatUserCoin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UrlTool.handleUrl("http://www.kitchen-app.example/page/coindetails?uid=" + activity.userId, activity);
	}
}
