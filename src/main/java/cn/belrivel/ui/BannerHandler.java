package cn.belrivel.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** MarkActivity's banner rotation: message 1 turns to the next page and comes again after 6 seconds. */
class BannerHandler extends Handler {
	private final MarkActivity activity;

	BannerHandler(MarkActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.bannerPager.setCurrentItem(activity.bannerIndex + 1);
			sendEmptyMessageDelayed(1, 6000);
		}
	}
}
