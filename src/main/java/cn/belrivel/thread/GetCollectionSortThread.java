/*
 * Fetches the collection sort list through Api on a background thread and saves the returned
 * string into shared preferences for the activity.
 */
package cn.belrivel.thread;

import android.app.Activity;

import cn.belrivel.http.Api;
import cn.belrivel.util.SharedPreferencesUtil;

public class GetCollectionSortThread extends Thread {
	private Activity activity;
	private Api api = new Api();
	private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

	public GetCollectionSortThread(Activity activity) {
		this.activity = activity;
	}

	/**
	 * run starts a further thread, so both calls happen off the caller's thread even if run is
	 * called directly.
	 */
	public void run() {
		new Thread() {
			public void run() {
				String line = api.getCollectionSortList(activity);
				sharedPreferencesUtil.saveCollectionSortList(activity, line);
			}
		}.start();
	}
}
