package cn.belrivel.ui;

import android.content.Intent;
import android.view.View;

/** LoginEmail's register button: opens the email registration; its title comes back under request code 3. */
class RegisterButtonListener implements View.OnClickListener {
	private final LoginEmail activity;

	RegisterButtonListener(LoginEmail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, RegistEmail.class), 3);
	}
}
