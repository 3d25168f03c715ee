package cn.belrivel.ui.user;

import cn.belrivel.BackClickListener;

/** OperatUserCoin's "cancel": closes the screen. */
class OperatUserCoinBackClickListener extends BackClickListener {

	OperatUserCoinBackClickListener(OperatUserCoin activity) {
		super(activity);
	}
}
