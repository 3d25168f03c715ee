package cn.belrivel.ui;

import android.content.Intent;

import cn.belrivel.bean.Result;

/**
 * The answer to RegisterActivity's code request: state 1 opens VerificationActivity with the number,
 * any other state shows the server's message.
 */
class RegisterResponseHandler extends ProgressResponseHandler {
	private final RegisterActivity activity;

	RegisterResponseHandler(RegisterActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onAccepted(Result result) {
		Intent intent = new Intent(activity, VerificationActivity.class);
		intent.putExtra("phone", activity.phoneField.getText().toString());
		activity.startActivity(intent);
	}
}
