package cn.belrivel.ui;

import android.view.View;

/** PhoneForgetActivity's send-code button: an 11-character number gets a code sent, any other a message. */
class SendCodeListener implements View.OnClickListener {
	private final PhoneForgetActivity activity;

	SendCodeListener(PhoneForgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneInput.getText().toString().trim();
		if (phone.length() == 11) {
			activity.sendVerificationCode(phone);
		} else {
			activity.showToast("手机号码有误");
		}
	}
}
