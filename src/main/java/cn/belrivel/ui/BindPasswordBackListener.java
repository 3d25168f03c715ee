package cn.belrivel.ui;

import android.view.View;

/** BindPassword's back area: closes the screen. */
class BindPasswordBackListener implements View.OnClickListener {
	private final BindPassword activity;

	BindPasswordBackListener(BindPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
