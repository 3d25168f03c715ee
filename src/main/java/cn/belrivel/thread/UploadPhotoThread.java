package cn.belrivel.thread;

import android.app.Activity;

import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.util.ImageUploadInterface;

import java.io.InputStream;

/**
 * 上传图片文件，并把返回的图片id交给等待中的线程
 * 
 */
public class UploadPhotoThread extends Thread {

	private Activity active;
	private InputStream fileInput;
	private ImageUploadInterface thread;

	public UploadPhotoThread(InputStream fileInput, Activity active,
			ImageUploadInterface thread) {
		this.active = active;
		this.fileInput = fileInput;
		this.thread = thread;
	}

	@Override
	public void run() {

		new Thread() {
			public void run() {

				try {
					Api api = new Api();
					String imageid = api.uploadFile("android", fileInput,
							Constant.UPLOADURL, active);
					// Hands the id to the waiting sender, which polls for it for up to 50 seconds.
					// A failed upload hands it an empty id, and the sender posts without an image
					// at once.
					thread.setImageid(imageid != null ? imageid : "");
				} catch (Exception e) {
					// TODO 有待判断具体的一场
					e.printStackTrace();
					thread.setImageid("");
				}
			}
		}.start();
	}
}
