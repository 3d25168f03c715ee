package cn.belrivel.ui;

/** ResetPassword's back area: closes the screen. */
class ResetBackListener extends FinishClickListener {

	ResetBackListener(ResetPassword activity) {
		super(activity);
	}
}
