package cn.belrivel.ui;

/** PasswordActivity's back area: closes the screen. */
class PasswordBackListener extends FinishClickListener {

	PasswordBackListener(PasswordActivity activity) {
		super(activity);
	}
}
