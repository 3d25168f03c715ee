package cn.belrivel.ui;

import android.os.AsyncTask;

/** BindPassword's input check: an empty password is refused, any other is sent. */
class PasswordCheckTask extends AsyncTask<Void, Void, String> {
	private final BindPassword activity;

	PasswordCheckTask(BindPassword activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return activity.passwordInput.getText().toString().trim();
	}

	@Override
	protected void onPostExecute(String password) {
		if (password.length() == 0) {
			activity.showToast("请输入密码");
		} else {
			activity.resetPassword(password);
		}
	}
}
