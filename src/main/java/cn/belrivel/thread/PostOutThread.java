/*
 * Sends postOutWithoutRedirectServlet with the stored type and platform through Api; run starts a
 * new thread for the call and returns at once.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;

public class PostOutThread extends Thread {
	private String type ;
	private String platform;

	public PostOutThread(String type,String platform) {
		this.type = type;
		this.platform = platform;
	}

	public void run() {
		new Thread() {
			public void run() {
				Api api = new Api();
				api.postOutWithoutRedirectServlet(type,platform);
			}
		}.start();
	}
}
