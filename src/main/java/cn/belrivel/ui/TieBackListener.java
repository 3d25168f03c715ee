package cn.belrivel.ui;

import android.view.View;

/** TieSendMessageActivity's back area: closes the screen. */
class TieBackListener implements View.OnClickListener {
	private final TieSendMessageActivity activity;

	TieBackListener(TieSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
