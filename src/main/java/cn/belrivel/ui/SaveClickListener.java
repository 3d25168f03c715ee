package cn.belrivel.ui;

import android.view.KeyEvent;
import android.view.View;

/** WeiboLinkActivity's "save": keeps the friends picked to follow and closes, as the back key does. */
class SaveClickListener implements View.OnClickListener {
	private final WeiboLinkActivity activity;

	SaveClickListener(WeiboLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
