package cn.belrivel.ui;

import android.view.View;

/** RegisterActivity's submit button: an 11-character number gets a code sent, any other a message. */
class RegisterSubmitListener implements View.OnClickListener {
	private final RegisterActivity activity;

	RegisterSubmitListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneField.getText().toString();
		if (phone.length() == 11) {
			activity.requestSmsCode(phone);
		} else {
			activity.showToast("手机号码有误");
		}
	}
}
