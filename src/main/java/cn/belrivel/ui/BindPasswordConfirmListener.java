package cn.belrivel.ui;

import android.view.View;

/** BindPassword's confirm button: checks the input, which then sets the password. */
class BindPasswordConfirmListener implements View.OnClickListener {
	private final BindPassword activity;

	BindPasswordConfirmListener(BindPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.validateInput();
	}
}
