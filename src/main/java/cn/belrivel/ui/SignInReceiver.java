package cn.belrivel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A login while MarkActivity is open: loads the sign-in status, and signs in when the user asked for it before logging in. */
class SignInReceiver extends BroadcastReceiver {
	private final MarkActivity activity;

	SignInReceiver(MarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadSignInStatus();
		if (activity.pendingSignIn) {
			activity.pendingSignIn = false;
			activity.signIn();
		}
	}
}
