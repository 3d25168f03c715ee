/*
 * Sends a "1" evaluation for id through Api.setEvaluation on a nested thread, then hands a
 * SentEvaluationNotify to active.onReceived so the like count rises.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;
import cn.belrivel.ui.BelrivelActivity;

public class SentEvaluationThread extends Thread {

	private String id;
	private BelrivelActivity active;

	public SentEvaluationThread(String id, BelrivelActivity active) {
		this.id = id;
		this.active = active;
	}

	@Override
	public void run() {
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					api.setEvaluation(id, "1");
					SentEvaluationNotify notify = new SentEvaluationNotify(
							active);
					// Skipped when setEvaluation throws, so the count is left as it was.
					active.onReceived(notify);
				} catch (Exception e) {
					// TODO 有待判断具体的一场
					e.printStackTrace();
				}
			}
		}.start();
	}
}
