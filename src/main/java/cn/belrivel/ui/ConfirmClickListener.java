package cn.belrivel.ui;

import android.view.View;

/** CompleteTipActivity's confirm button: a code missing a digit is refused, a whole one is checked. */
class ConfirmClickListener implements View.OnClickListener {
	private final CompleteTipActivity activity;

	ConfirmClickListener(CompleteTipActivity activity) {
		this.activity = activity;
	}

	/** The four inputs' digits in order. */
	static String code(CompleteTipActivity activity) {
		return activity.codeInput1.getText().toString().trim() + activity.codeInput2.getText().toString().trim()
				+ activity.codeInput3.getText().toString().trim() + activity.codeInput4.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		String code = code(activity);
		if (code.length() < 4) {
			activity.showToast("请输入验证码");
		} else {
			activity.verifyCode(activity.phone, code);
		}
	}
}
