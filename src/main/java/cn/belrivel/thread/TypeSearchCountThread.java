/*
 * Counts search results for a tag string on a new worker thread and passes the raw response to the
 * activity as a TypeSearchCountNotify.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.NetTool;

public class TypeSearchCountThread extends Thread {
	private BelrivelActivity active;
	private String tags;

	public TypeSearchCountThread(String tags, BelrivelActivity active) {
		this.tags = tags;
		this.active = active;
	}

	public void run() {
		new Thread() {
			public void run() {
				try {
					NetTool netTool = new NetTool();
					// When no network is available, nothing is requested or delivered, so the
					// title keeps its plain text.
					if (netTool.networkAvaliable(active)) {
						Api api = new Api();
						String line = api.typeCountSearch(tags);
						TypeSearchCountNotify notify = new TypeSearchCountNotify(
								line, active);
						active.onReceived(notify);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

}
