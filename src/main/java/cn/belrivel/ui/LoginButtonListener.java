package cn.belrivel.ui;

import android.view.View;

/** LoginEmail's login button: a filled account and password are sent, else the missing one is named. */
class LoginButtonListener implements View.OnClickListener {
	private final LoginEmail activity;

	LoginButtonListener(LoginEmail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String username = activity.usernameInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString();
		if (username.length() == 0) {
			activity.showToast("请输入帐号");
		} else if (password.length() == 0) {
			activity.showToast("请输入密码");
		} else {
			activity.login(username, password);
		}
	}
}
