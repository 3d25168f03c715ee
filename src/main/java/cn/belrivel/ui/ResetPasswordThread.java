package cn.belrivel.ui;

import java.util.TreeMap;

import cn.belrivel.api.Constant;
import cn.belrivel.http.Api;
import cn.belrivel.util.JsonToObject;

/** Sends ResetPassword's new password for the logged-in phone user; the answer (a Result, or null) goes to its handler. */
class ResetPasswordThread extends Thread {
	private final ResetPassword activity;
	private final String password;

	ResetPasswordThread(ResetPassword activity) {
		this.activity = activity;
		this.password = activity.confirmPasswordField.getText().toString();
	}

	@Override
	public void run() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("password", password);
		String line = new Api().httpConnectWithActivity(map, Constant.RESET_PASSWORD_FROM_PHONE, activity);
		activity.handler.sendMessage(activity.handler.obtainMessage(0, JsonToObject.jsonToNewResult(line)));
	}
}
