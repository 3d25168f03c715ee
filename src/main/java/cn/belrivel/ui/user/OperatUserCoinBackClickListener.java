package cn.belrivel.ui.user;

import android.view.View;

/** OperatUserCoin's "cancel": closes the screen. */
class OperatUserCoinBackClickListener implements View.OnClickListener {
	private final OperatUserCoin activity;

	OperatUserCoinBackClickListener(OperatUserCoin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
