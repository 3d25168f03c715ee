package cn.belrivel.ui;

import android.content.Intent;
import android.view.View;

import cn.belrivel.util.StringUtil;

/**
 * PasswordActivity's confirm button: a password that passes the app's rule goes on, with the number
 * and the checked code, to CompleteMessageActivity, which creates the user.
 */
class PasswordConfirmListener implements View.OnClickListener {
	private final PasswordActivity activity;

	PasswordConfirmListener(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String password = activity.passwordInput.getText().toString().trim();
		if (password.length() == 0) {
			activity.showToast("请输入密码");
		} else if (!StringUtil.isMatchPassWord(password)) {
			activity.showToast("密码大小写+数字+符号+最低六位密码长度");
		} else {
			Intent intent = new Intent(activity, CompleteMessageActivity.class);
			intent.putExtra("phone", activity.phone);
			intent.putExtra("password", password);
			intent.putExtra("encode", activity.encode);
			activity.startActivity(intent);
		}
	}
}
