package cn.belrivel.ui;

import android.view.View;

import cn.belrivel.R;
import cn.belrivel.util.StringUtil;

/**
 * PhoneForgetActivity's confirm button: number, code and a new password that passes the app's rule
 * are sent to reset the password; the first missing one is named instead.
 */
class SubmitListener implements View.OnClickListener {
	private final PhoneForgetActivity activity;

	SubmitListener(PhoneForgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneInput.getText().toString().trim();
		String code = activity.codeInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString().trim();
		if (phone.length() == 0) {
			activity.showToast(activity.getString(R.string.phone_number_can_not_empty));
		} else if (code.length() == 0) {
			activity.showToast(activity.getString(R.string.toast_verification_code_can_not_be_empty));
		} else if (password.length() == 0) {
			activity.showToast(activity.getString(R.string.toast_password_can_not_empty));
		} else if (!StringUtil.isMatchPassWord(password)) {
			activity.showToast("密码大小写+数字+符号+最低六位密码长度");
		} else {
			activity.resetPassword(phone, code, password);
		}
	}
}
