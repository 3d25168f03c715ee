package cn.belrivel.ui.video;

import android.content.DialogInterface;
import android.content.Intent;

import cn.belrivel.ui.LoginActivity;

/** The full-favourites dialog's "登录": closes the dialog and opens the login screen. */
class LoginDialogListener implements DialogInterface.OnClickListener {
	private final RecipeVideo activity;

	LoginDialogListener(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
