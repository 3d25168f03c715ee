/*
 * Fetches the user work list and the total count for a recipe id on a nested background thread. It
 * then passes a GetEcookerWorkerNotify built from both to the activity's onReceived. The outer run
 * only starts the inner thread.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;
import cn.belrivel.ui.BelrivelActivity;

public class GetEcookerWorkerThread extends Thread{
	private String id;

	private String title;
	
	private BelrivelActivity active;

	public GetEcookerWorkerThread(String id, String title, BelrivelActivity active) {
		this.id = id;
		this.title = title;
		this.active = active;
	}

	@Override
	public void run() {

		new Thread() {
			@Override
			public void run() {
				try {					
					Api api = new Api();
					String line = api.getUserCopyContentsByCid(id,"");

					// The two requests run one after the other; an exception from either skips the
					// notify.
					String num = api.getCountReferByContentId(id);

					GetEcookerWorkerNotify notify = new GetEcookerWorkerNotify(
							id, line, num, title, active);
					active.onReceived(notify);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}	
}
