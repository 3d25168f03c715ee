package cn.belrivel.ui;

/** PhoneForgetActivity's back area: closes the screen. */
class PhoneBackListener extends FinishClickListener {

	PhoneBackListener(PhoneForgetActivity activity) {
		super(activity);
	}
}
