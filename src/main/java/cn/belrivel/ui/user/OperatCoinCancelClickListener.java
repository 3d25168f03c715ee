package cn.belrivel.ui.user;

import cn.belrivel.BackClickListener;

/** OperatCoin's "cancel": closes the screen. */
class OperatCoinCancelClickListener extends BackClickListener {

	OperatCoinCancelClickListener(OperatCoin activity) {
		super(activity);
	}
}
