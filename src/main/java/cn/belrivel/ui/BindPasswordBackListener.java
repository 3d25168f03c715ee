package cn.belrivel.ui;

/** BindPassword's back area: closes the screen. */
class BindPasswordBackListener extends FinishClickListener {

	BindPasswordBackListener(BindPassword activity) {
		super(activity);
	}
}
