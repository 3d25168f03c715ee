package cn.belrivel.ui;

import android.view.View;

/** TipsMode's back area: closes the screen. */
class TipsBackListener implements View.OnClickListener {
	private final TipsMode activity;

	TipsBackListener(TipsMode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
