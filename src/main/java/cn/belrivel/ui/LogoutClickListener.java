package cn.belrivel.ui;

import android.view.View;

import cn.belrivel.support.LogoutDelegate;

/**
 * The logout popup's confirm button: withdraws the push token from the server (in the background),
 * clears the signed-in user as the app's logout does, and closes AccountSettingActivity.
 */
class LogoutClickListener implements View.OnClickListener {
	private final AccountSettingActivity activity;

	LogoutClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		new Thread() {
			@Override
			public void run() {
				activity.logout();
			}
		}.start();
		new LogoutDelegate(activity).logout();
		activity.finish();
	}
}
