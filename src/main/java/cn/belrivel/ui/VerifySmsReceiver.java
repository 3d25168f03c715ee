package cn.belrivel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes a step of the phone registration once the registration or a login is done: registered
 * for "Phone_action" (and "Phone_login") by VerificationActivity, RegisterActivity and PasswordActivity.
 */
class VerifySmsReceiver extends BroadcastReceiver {
	private final Activity activity;

	VerifySmsReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
