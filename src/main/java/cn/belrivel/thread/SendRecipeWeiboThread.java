/*
 * Posts a recipe-referencing weibo through Api.insertCaipuReferWeibo on a background thread. The
 * caller sets the text, listString, sendSina and hadImage, then starts it. When hadImage is true,
 * an upload thread hands over the image id through setImageid, the ImageUploadInterface method,
 * and the post waits for it. wtypes is "1" when sendSina is set and empty otherwise.
 */
package cn.belrivel.thread;

import android.app.Activity;

import cn.belrivel.http.Api;
import cn.belrivel.util.ImageUploadInterface;

/**
 * 发送菜谱到微博线程
 * 
 * 
 */
public class SendRecipeWeiboThread extends Thread implements ImageUploadInterface {

	private Activity active;
	private String weibo;
	private String listString;
	/**
	 * Volatile so the polling loop sees the id written by the upload thread.
	 */
	private volatile String imageid;
	private boolean hadImage = false;
	private boolean sendSina = false;

	public SendRecipeWeiboThread(Activity active) {
		this.active = active;
	}

	public boolean isSendSina() {
		return sendSina;
	}

	public void setSendSina(boolean sendSina) {
		this.sendSina = sendSina;
	}

	public boolean isHadImage() {
		return hadImage;
	}

	public void setHadImage(boolean hadImage) {
		this.hadImage = hadImage;
	}

	public String getListString() {
		return listString;
	}

	public void setListString(String listString) {
		this.listString = listString;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getImageid() {
		return imageid;
	}

	public void setImageid(String imageid) {
		this.imageid = imageid;
	}

	/**
	 * Starts a nested thread and returns, so this thread ends at once and the post runs on the
	 * inner one.
	 */
	public void run() {
		new Thread() {
			public void run() {
				try {
					String wtypes = "";

					if (sendSina) {
						wtypes += "1";
					}
					Api api = new Api();
					if (hadImage) {
						// The image id arrives later through setImageid from the upload thread.
						// Poll once a second for up to 50 seconds, then post without an image; an
						// empty id, from a failed upload, ends the wait at once.
						if (imageid == null || imageid.length() == 0) {
							// 延时进行
							for (int i = 0; i < 50; i++) {
								Thread.sleep(1000);
								if (imageid != null && imageid.length() > 0) {
									api.insertCaipuReferWeibo(weibo, imageid,
											listString, wtypes, active);
									return;
								}
								if (imageid != null) {
									break;
								}
							}
							// 时间到，还是没有上传图片的话，就直接提交
							api.insertCaipuReferWeibo(weibo, "", listString,
									wtypes, active);
						} else {
							api.insertCaipuReferWeibo(weibo, imageid,
									listString, wtypes, active);
						}
					} else {
						api.insertCaipuReferWeibo(weibo, "", listString,
								wtypes, active);
					}
				} catch (Exception e) {
					// TODO 有待判断具体的一场
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * True only for a non-empty id: null before the upload ends and "" after a failed upload both
	 * give false.
	 */
	public boolean checkHaveUploadImage() {
		if (imageid != null && imageid.length() != 0) {
			return true;
		} else {
			return false;
		}
	}

}
