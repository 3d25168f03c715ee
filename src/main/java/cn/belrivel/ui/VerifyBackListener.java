package cn.belrivel.ui;

import android.view.View;

/** VerificationActivity's back area: clears the token as the back key does, and closes the screen. */
class VerifyBackListener implements View.OnClickListener {
	private final VerificationActivity activity;

	VerifyBackListener(VerificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.prefs.setToken("");
		activity.finish();
	}
}
