package cn.belrivel.thread;

import android.app.Activity;

import cn.belrivel.http.Api;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.util.ImageUploadInterface;

public class SendUserInfoThread extends Thread implements ImageUploadInterface {
	private Activity active;
	private UsersPo po;
	private volatile String imageid;
	private boolean hadImage = false;

	public SendUserInfoThread(Activity active) {
		this.active = active;
	}

	public String getImageid() {
		return imageid;
	}

	public void setImageid(String imageid) {
		this.imageid = imageid;
	}

	public boolean isHadImage() {
		return hadImage;
	}

	public void setHadImage(boolean hadImage) {
		this.hadImage = hadImage;
	}

	public UsersPo getPo() {
		return po;
	}

	public void setPo(UsersPo po) {
		this.po = po;
	}

	@Override
	public void run() {
		// The work runs on an inner thread started here. This thread ends as soon as that one
		// starts.
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					if (hadImage) {
						// Wait up to 50 one-second polls for the uploaded image id. If none
						// arrives, or an empty one from a failed upload, the profile is saved
						// without setting pic.
						if (imageid == null || imageid.length() == 0) {
							// 延时进行
							for (int i = 0; i < 50; i++) {
								Thread.sleep(1000);
								if (imageid != null && imageid.length() > 0) {
									// 当收到图片id后在上传
									po.setPic(imageid);
									api.updateUserProfile(po, active);
									return;
								}
								if (imageid != null) {
									break;
								}
							}
							// 时间到，还是没有上传图片的话，就直接提交
							api.updateUserProfile(po, active);
						} else {
							po.setPic(imageid);
							api.updateUserProfile(po, active);
						}
					} else {
						// No image was chosen, so po is sent as the caller filled it.
						api.updateUserProfile(po, active);
					}
				} catch (Exception e) {
					// TODO 有待判断具体的一场
					e.printStackTrace();
				}
			}
		}.start();
	}
}
