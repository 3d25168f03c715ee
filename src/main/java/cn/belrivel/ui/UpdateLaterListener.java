package cn.belrivel.ui;

import android.content.DialogInterface;

/** The update dialog's "later": closes it. */
class UpdateLaterListener implements DialogInterface.OnClickListener {
	private final AccountSettingActivity activity;

	UpdateLaterListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
