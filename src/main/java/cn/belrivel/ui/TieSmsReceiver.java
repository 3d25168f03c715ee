package cn.belrivel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes TieSendMessageActivity (step 1 of 2) once the phone is bound or the password reset. */
class TieSmsReceiver extends BroadcastReceiver {
	private final TieSendMessageActivity activity;

	TieSmsReceiver(TieSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
