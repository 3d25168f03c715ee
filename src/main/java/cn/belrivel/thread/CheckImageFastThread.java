/*
 * Checks whether a base URL can serve images by downloading a fixed image file from it on a
 * background thread. The first URL whose image decodes is stored in Constant.RECIPEPIC, and
 * Constant.ischeck is set so that later probes leave it alone. The elapsed time is only logged.
 */
package cn.belrivel.thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.belrivel.api.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class CheckImageFastThread extends Thread{

	private String url="";

	public CheckImageFastThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {

		new Thread() {
			@Override
			public void run() {
				// No separator is added here, so url is expected to end with one.
				String versionurl = url + "abc123.png";

				Calendar ca = Calendar.getInstance();
				long t1 = ca.getTimeInMillis();

				Bitmap bm = null;
				try {
					bm = downloadPic(versionurl);

					// If downloadPic returns null, bm.toString() throws NullPointerException; the
					// catch below takes it, so a failed host never reaches the selection block.
					Log.d("CheckImageFastThread", bm.toString());

					long t2 = Calendar.getInstance().getTimeInMillis();
					
					// Locking on the class object makes the check-and-set of Constant.ischeck
					// atomic among the threads of this class.
					synchronized (CheckImageFastThread.class) {
						if(!Constant.ischeck){
							Constant.ischeck = true;
							Constant.RECIPEPIC = url;
							Log.d("CheckImageFastThread",url);
						}
					}
					
					Log.d("CheckImageFastThread", (t2 - t1) + "");

					return;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The bitmap is only a probe, so it is recycled on every path, including after
					// the return above.
					if (bm != null)
						bm.recycle();
				}
			}
		}.start();
	}

	/**
	 * Decodes the response body into a Bitmap and closes the stream and the connection. Returns
	 * null if decoding fails or an IOException occurs. A malformed URL leaves myFileUrl null, and
	 * openConnection then throws NullPointerException, which escapes to the caller's catch.
	 */
	private Bitmap downloadPic(String urlString) {
		Bitmap bitmap = null;
		URL myFileUrl = null;
		try {
			myFileUrl = new URL(urlString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			try {
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				System.out.println("bmImg = BitmapFactory.decodeStream(is)");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
