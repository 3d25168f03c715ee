package cn.belrivel.ui;

import android.view.View;

import cn.belrivel.R;

/** AccountSettingActivity's "log out" row: asks first, in the logout popup. */
class ExitLayoutClickListener implements View.OnClickListener {
	private final AccountSettingActivity activity;

	ExitLayoutClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPopup(R.id.logout_layout);
	}
}
