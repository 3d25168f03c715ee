/*
 * Makes sure the small image for a content item is in the local FileTool store, then asks the UI
 * thread to show it. The nested thread checks selectSmall first and downloads only on a miss. It
 * builds the URL with Api.getImageUrl and the type parameter, and stores the decoded Drawable
 * through beforeInsertSmall. An item without an image id does nothing, not even the notify.
 */
package cn.belrivel.thread;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.util.FileTool;

import java.io.InputStream;
import java.net.URL;

/**
 * 线程加载图片
 * 
 *
 */
public class LoadSmallImageThread extends Thread {

	private ContentBean po;

	private Activity activity;

	public LoadSmallImageThread(ContentBean po, Activity activity) {
		this.po = po;
		this.activity = activity;
	}

	@Override
	public void run() {
		new Thread() {
			@Override
			public void run() {
				FileTool ft = new FileTool();
				if (po.getImageid() != null && po.getImageid().length() > 0) {
					Bitmap bm = ft.selectSmall(po.getImageid());
					// A failed download is only logged; the notify still runs and shows whatever
					// selectSmall returns at that point.
					if (bm == null) {
						Api api = new Api();
						String imageUrl = api
								.getImageUrl(po.getImageid(), "&type=2",activity);

						try {
							InputStream is = new URL(imageUrl).openStream();
							Drawable dr;
							try {
								dr = Drawable.createFromStream(is, "src");
							} finally {
								is.close();
							}

							ft.beforeInsertSmall(dr, po.getImageid());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					LoadSmallImageNotify li = new LoadSmallImageNotify(activity,po);			    
					// LoadSmallImageNotify changes views, so it is posted with runOnUiThread.
					activity.runOnUiThread(li);
				}
			}
		}.start();
	}
}
