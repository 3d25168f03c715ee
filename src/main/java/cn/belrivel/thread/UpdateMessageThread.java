/*
 * Marks messages of the given type as read by calling haveRead on a new worker thread; any result
 * is ignored, and nothing catches a thrown exception.
 */
package cn.belrivel.thread;

import android.app.Activity;

import cn.belrivel.http.Api;

public class UpdateMessageThread extends Thread {

	private String type;
	private Activity activity;

	public UpdateMessageThread(String type, Activity activity) {
		this.type = type;
		this.activity = activity;
	}

	public void run() {
		new Thread() {
			public void run() {
				Api api = new Api();
				api.haveRead(type, activity);
			}
		}.start();
	}
}
