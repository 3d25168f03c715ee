package cn.belrivel.ui;

import android.view.View;

/** CompleteTipActivity's "resend": sends the code again and starts a new countdown. */
class ResendClickListener implements View.OnClickListener {
	private final CompleteTipActivity activity;

	ResendClickListener(CompleteTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendVerifyCode(activity.phone);
		activity.countdownTimer.start();
	}
}
