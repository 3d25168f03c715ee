package cn.belrivel.ui;

/** AccountSettingActivity's back area (back_layout): closes the screen. */
class BindPhoneItemClickListener extends FinishClickListener {

	BindPhoneItemClickListener(AccountSettingActivity activity) {
		super(activity);
	}
}
