package cn.belrivel.ui;

/** TipsMode's back area: closes the screen. */
class TipsBackListener extends FinishClickListener {

	TipsBackListener(TipsMode activity) {
		super(activity);
	}
}
