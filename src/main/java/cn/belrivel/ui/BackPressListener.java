package cn.belrivel.ui;

/** WeiboLinkActivity's back arrow: closes the screen without keeping the picks. */
class BackPressListener extends FinishClickListener {

	BackPressListener(WeiboLinkActivity activity) {
		super(activity);
	}
}
