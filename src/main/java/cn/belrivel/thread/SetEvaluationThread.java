/*
 * Sends a vote of the given type for id through Api.setEvaluation on a nested thread, then passes
 * a SetEvaluationNotify with the same type to active.onReceived.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;
import cn.belrivel.ui.BelrivelActivity;

public class SetEvaluationThread extends Thread {

	private String id;
	private String type;
	private BelrivelActivity active;

	public SetEvaluationThread(String id, String type, BelrivelActivity active) {
		this.id = id;
		this.type = type;
		this.active = active;
	}

	@Override
	public void run() {
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					api.setEvaluation(id, type);
					SetEvaluationNotify notify = new SetEvaluationNotify(type,
							active);
					// Reached only if setEvaluation did not throw.
					active.onReceived(notify);
				} catch (Exception e) {
					// TODO 有待判断具体的一场
					e.printStackTrace();
				}
			}
		}.start();
	}
}
