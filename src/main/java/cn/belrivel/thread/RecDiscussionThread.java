/*
 * Fetches the discussion for one id on a new worker thread and hands the raw response to the
 * activity as a RecDiscussionNotify, together with the recipe name, message handler and edit id
 * given here.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.ContentInterface;
import cn.belrivel.util.MessageHandler;

public class RecDiscussionThread extends Thread {
	private String id;
	private String recipeName;
	private BelrivelActivity active;
	private String editid;
	private MessageHandler messageHandler;

	public RecDiscussionThread(String id, String recipeName,
			BelrivelActivity active, MessageHandler messageHandler, String editid) {
		this.id = id;
		this.recipeName = recipeName;
		this.active = active;
		this.messageHandler = messageHandler;
		this.editid = editid;
	}

	public void run() {
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					String line = api.getDiscussion(id);
					// The activity must also implement ContentInterface; otherwise the cast
					// throws, the catch below only prints the trace, and no notify is delivered.
					ContentInterface view = (ContentInterface) active;
					view.setLine(line);
					RecDiscussionNotify notify = new RecDiscussionNotify(line,
							active, recipeName, messageHandler, editid);
					active.onReceived(notify);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
