package cn.belrivel.ui;

import android.view.View;

/** AccountSettingActivity's back area (back_layout): closes the screen. */
class BindPhoneItemClickListener implements View.OnClickListener {
	private final AccountSettingActivity activity;

	BindPhoneItemClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
