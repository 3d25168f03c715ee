package cn.belrivel.ui;

/** ViewPhoto's load: the image loader fetches the photo, so this ends the progress shown for it. */
class PhotoLoadThread extends Thread {
	private final ViewPhoto activity;

	PhotoLoadThread(ViewPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(activity::dismissProgress);
	}
}
