package cn.belrivel.ui;

import cn.belrivel.http.Api;
import cn.belrivel.util.JsonToObject;

/** ViewPhoto's load: fetches the photo's size from the server, then ends the progress shown for it. */
class PhotoLoadThread extends Thread {
	private final ViewPhoto activity;

	PhotoLoadThread(ViewPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.imageSize = JsonToObject.jsonToImageSize(new Api().getImageSizeByid(activity.photoId, activity));
		activity.runOnUiThread(activity::dismissProgress);
	}
}
