package cn.belrivel.ui;

import android.view.View;

/** CompleteTipActivity's back area: closes the screen. */
class CompleteTipBackListener implements View.OnClickListener {
	private final CompleteTipActivity activity;

	CompleteTipBackListener(CompleteTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
