/*
 * Fetches the evaluation for a content id on a nested thread. It stores the result on the activity
 * through ContentInterface.setEpo, then passes a GetEvaluationNotify to onReceived.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;
import cn.belrivel.bean.EvaluationPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.ContentInterface;

public class GetEvaluationThread extends Thread {
	
	private String id;

	private BelrivelActivity active;

	public GetEvaluationThread(String id, BelrivelActivity active) {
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
					EvaluationPo po = api.getEvaluation(id);

					// The activity must implement ContentInterface; otherwise the
					// ClassCastException is caught and nothing is shown.
					ContentInterface view = (ContentInterface) active;
					view.setEpo(po);

					GetEvaluationNotify notify = new GetEvaluationNotify(po, active);
					active.onReceived(notify);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
