package cn.belrivel.ui;

import android.view.View;

/** WeiboLinkActivity's back arrow: closes the screen without keeping the picks. */
class BackPressListener implements View.OnClickListener {
	private final WeiboLinkActivity activity;

	BackPressListener(WeiboLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
