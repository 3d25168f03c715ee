/*
 * Calls Api.getAllThirdpartyInfoPhone for the activity on a background thread; run itself starts
 * another thread, so it returns at once.
 */
package cn.belrivel.thread;

import android.app.Activity;

import cn.belrivel.http.Api;

/**
 * 获得所有第三方登录信息接口Thread
 */
public class GetAllThirdpartyInfoPhoneThread extends Thread {
	private Activity activity;

	public GetAllThirdpartyInfoPhoneThread(Activity activity) {
		this.activity = activity;
	}

	public void run() {
		new Thread() {
			public void run() {
				Api api = new Api();
				api.getAllThirdpartyInfoPhone(activity);
			}
		}.start();
	}
}
