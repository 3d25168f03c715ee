package cn.belrivel.ui;

import android.content.Intent;

import cn.belrivel.bean.Result;

/**
 * The answer to VerificationActivity's code check: state 1 opens PasswordActivity with the number and
 * the code, any other state shows the server's message.
 */
class VerifyCodeResponseHandler extends ProgressResponseHandler {
	private final VerificationActivity activity;
	private final String securityCode;
	private final String phoneNo;

	VerifyCodeResponseHandler(VerificationActivity activity, String securityCode, String phoneNo) {
		super(activity);
		this.activity = activity;
		this.securityCode = securityCode;
		this.phoneNo = phoneNo;
	}

	@Override
	void onAccepted(Result result) {
		Intent intent = new Intent(activity, PasswordActivity.class);
		intent.putExtra("phone", phoneNo);
		intent.putExtra("encode", securityCode);
		activity.startActivity(intent);
	}
}
