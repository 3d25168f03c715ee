package cn.belrivel.ui.video;

import android.view.View;

/** MoreVideoList's back area: closes the screen. */
class MoreVideoListBackClickListener implements View.OnClickListener {
	private final MoreVideoList activity;

	MoreVideoListBackClickListener(MoreVideoList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
