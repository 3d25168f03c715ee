/*
 * Looks up the favourite count for an id on a new worker thread and passes the raw response to the
 * activity's onReceived as a RecFavNotify.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;
import cn.belrivel.ui.BelrivelActivity;

public class RecFavThread extends Thread {
	private BelrivelActivity active;
	private String id;

	public RecFavThread(String id, BelrivelActivity active) {
		this.id = id;
		this.active = active;
	}

	public void run() {
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					String line = api.selectCountNumByCid(id);
					RecFavNotify notify = new RecFavNotify(line, active);
					active.onReceived(notify);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
