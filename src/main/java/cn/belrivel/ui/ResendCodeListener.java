package cn.belrivel.ui;

import android.view.View;

/** VerificationActivity's resend text: asks for a new code for the same number. */
class ResendCodeListener implements View.OnClickListener {
	private final VerificationActivity activity;

	ResendCodeListener(VerificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestSmsCode(activity.phone);
	}
}
