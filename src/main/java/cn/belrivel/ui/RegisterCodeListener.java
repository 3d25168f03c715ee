package cn.belrivel.ui;

import android.content.Intent;
import android.view.View;

/** RegisterActivity's login text: opens the login screen; its result comes back under request code 2. */
class RegisterCodeListener implements View.OnClickListener {
	private final RegisterActivity activity;

	RegisterCodeListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), 2);
	}
}
