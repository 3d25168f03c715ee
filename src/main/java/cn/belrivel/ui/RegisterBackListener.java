package cn.belrivel.ui;

/** RegisterActivity's back area: closes the screen. */
class RegisterBackListener extends FinishClickListener {

	RegisterBackListener(RegisterActivity activity) {
		super(activity);
	}
}
