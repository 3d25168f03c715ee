package cn.belrivel.ui;

import android.view.View;

import cn.belrivel.util.StringUtil;

/** ResetPassword's confirm button: two equal passwords that pass the app's rule are sent; otherwise a message. */
class ResetSubmitListener implements View.OnClickListener {
	private final ResetPassword activity;

	ResetSubmitListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String password = activity.newPasswordField.getText().toString();
		if (password.trim().length() == 0) {
			activity.showToast("请输入密码");
		} else if (!password.equals(activity.confirmPasswordField.getText().toString())) {
			activity.showToast("两次输入的密码不一致");
		} else if (!StringUtil.isMatchPassWord(password)) {
			activity.showToast("密码大小写+数字+符号+最低六位密码长度");
		} else {
			activity.submitReset();
		}
	}
}
