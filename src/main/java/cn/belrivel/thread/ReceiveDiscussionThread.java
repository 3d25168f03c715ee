/*
 * Fetches the discussion JSON for a content id on a nested thread and saves it on the activity
 * through ContentInterface.setLine. It then passes a ReceiveDiscussionNotify to onReceived to
 * update the comment count.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.ContentInterface;

public class ReceiveDiscussionThread extends Thread {
	
	private String id;

	private BelrivelActivity active;

	public ReceiveDiscussionThread(String id, BelrivelActivity active) {
		this.id = id;
		this.active = active;
	}

	@Override
	public void run() {
		new Thread() {
			@Override
			public void run() {
				try {
					Api api = new Api();
					String line = api.getDiscussion(id);

					ContentInterface view = (ContentInterface) active;
					// The raw JSON is saved before the notify is created, and a failed request
					// skips both steps.
					view.setLine(line);

					ReceiveDiscussionNotify notify = new ReceiveDiscussionNotify(line, active);
					active.onReceived(notify);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
