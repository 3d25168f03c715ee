package cn.belrivel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes CompleteTipActivity once the password was reset. */
class ResetPasswordReceiver extends BroadcastReceiver {
	private final CompleteTipActivity activity;

	ResetPasswordReceiver(CompleteTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
