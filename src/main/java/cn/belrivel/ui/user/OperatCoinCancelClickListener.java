package cn.belrivel.ui.user;

import android.view.View;

/** OperatCoin's "cancel": closes the screen. */
class OperatCoinCancelClickListener implements View.OnClickListener {
	private final OperatCoin activity;

	OperatCoinCancelClickListener(OperatCoin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
