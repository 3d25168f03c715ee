/*
 * Requests the related items for a recipe id on a new worker thread and passes the raw response to
 * the activity as a RecRelatedBaseNotify; errors are only printed.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;
import cn.belrivel.ui.BelrivelActivity;

public class RecRelatedBaseThread extends Thread {
	private BelrivelActivity active;
	private String id;

	public RecRelatedBaseThread(String id, BelrivelActivity active) {
		this.id = id;
		this.active = active;
	}

	public void run() {
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					String line = api.getRelatedByRecipeId(id);
					RecRelatedBaseNotify notify = new RecRelatedBaseNotify(
							line, active);
					active.onReceived(notify);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
