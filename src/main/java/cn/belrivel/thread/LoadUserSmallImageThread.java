/*
 * Makes sure a discussion author's small picture is in the FileTool store, then runs
 * LoadUserSmallImageNotify on the UI thread to place it. The picture is downloaded through
 * Api.getImageUrl only when selectSmall finds nothing. A post without a picture id skips both
 * steps.
 */
package cn.belrivel.thread;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.belrivel.http.Api;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.util.FileTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 线程加载图片
 * 
 *
 */
public class LoadUserSmallImageThread extends Thread {

	private DiscussionPo po;

	private Activity activity;

	public LoadUserSmallImageThread(DiscussionPo po, Activity activity) {
		this.po = po;
		this.activity = activity;
	}

	@Override
	public void run() {
		new Thread() {
			@Override
			public void run() {
				if (po.getPic() != null && po.getPic().length() > 0) {
					FileTool ft = new FileTool();
					Bitmap bm = ft.selectSmall(po.getPic());
					if (bm == null) {
						Api api = new Api();
						String imageUrl = api
								.getImageUrl(po.getPic(), "&type=2",activity);

						// Declared outside the try so that the finally can close it whether
						// decoding or storing fails.
						InputStream is = null;
						try {
							is = new URL(imageUrl).openStream();
							Drawable dr = Drawable.createFromStream(
									is, "src");

							// Any failure while downloading, decoding or storing is only logged;
							// the notify below still runs and shows whatever the store holds then.
							ft.beforeInsertSmall(dr, po.getPic());
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					LoadUserSmallImageNotify li = new LoadUserSmallImageNotify(activity,po);
					activity.runOnUiThread(li);
				}
			}
		}.start();
	}
}
