package cn.belrivel.ui;

import android.view.View;

/** VerificationActivity's submit button: sends the four digits for checking once all are entered. */
class VerifySubmitListener implements View.OnClickListener {
	private final VerificationActivity activity;

	VerifySubmitListener(VerificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String code = activity.codeInput1.getText().toString() + activity.codeInput2.getText()
				+ activity.codeInput3.getText() + activity.codeInput4.getText();
		if (code.trim().length() < 4) {
			activity.showToast("请输入4位验证码");
		} else {
			activity.verifyCode(activity.phone, code);
		}
	}
}
