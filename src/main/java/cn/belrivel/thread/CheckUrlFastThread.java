/*
 * Each instance races its url against the others. A nested thread posts an empty request through
 * openConn and reads the first response line. Then, under a lock on Api.class, it claims
 * Api.ischeck and stores its url, but only if no thread has claimed it already. openConn swallows
 * its own failures and returns null, so a failed host surfaces as an exception in the reader step
 * and never makes the claim.
 */
package cn.belrivel.thread;

import android.util.Log;

import cn.belrivel.http.Api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

/**
 * Times a request to the "/checkVersion" path of a base URL. The first host to answer becomes
 * Api.BELRIVEL.
 */
public class CheckUrlFastThread extends Thread {

	private String url;

	public CheckUrlFastThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {

		new Thread() {
			@Override
			public void run() {
				String versionurl = url + "/checkVersion";
				System.out.println(versionurl);
				
				Calendar ca = Calendar.getInstance();  
				long t1 = ca.getTimeInMillis();			

				InputStream is = null;
				try {
					is = openConn(versionurl);

					// A null stream from openConn makes the InputStreamReader constructor throw
					// NullPointerException, which is caught below.
					BufferedReader in = new BufferedReader(
							new InputStreamReader(is, "UTF-8"));
					 String line = in.readLine();
					 Log.d("CheckUrlFastThread", line);
					
					long t2 = Calendar.getInstance().getTimeInMillis();
					
					// First responder wins: later threads leave Api.BELRIVEL unchanged.
					synchronized (Api.class) {
						if(!Api.ischeck){
							Api.ischeck = true;
							Api.BELRIVEL = url;
							Log.d("CheckUrlFastThread",url);
						}
					}
					
					Log.d("CheckUrlFastThread",(t2 - t1)+"");

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Only the underlying stream is closed; the reader wrapping it holds no other
					// resource.
					if (is != null) {
						try {
							is.close();
						} catch (Exception ignored) {
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Returns the response stream for path, or null if anything fails: a malformed URL, a connect
	 * or read that takes more than 1500 ms, or an HTTP error status.
	 */
	public InputStream openConn(String path) {

		InputStream is = null;

		try {

			URL realUrl = new URL(path);

			URLConnection conn = realUrl.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

			// With output enabled, an HTTP connection sends POST; the writer is opened and closed
			// without writing, so the request body is empty.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			
			// Both limits are 1500 ms, so a slow host fails the probe instead of holding up the
			// race.
			conn.setConnectTimeout(1500);
			conn.setReadTimeout(1500);
			
			PrintWriter out = new PrintWriter(new OutputStreamWriter(
					conn.getOutputStream(), "utf-8"));

			out.flush();
			out.close();

			is = conn.getInputStream();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return is;
	}
}
