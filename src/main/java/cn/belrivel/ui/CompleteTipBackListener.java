package cn.belrivel.ui;

/** CompleteTipActivity's back area: closes the screen. */
class CompleteTipBackListener extends FinishClickListener {

	CompleteTipBackListener(CompleteTipActivity activity) {
		super(activity);
	}
}
