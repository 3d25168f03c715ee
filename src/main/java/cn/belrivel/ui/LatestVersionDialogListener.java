package cn.belrivel.ui;

import android.content.DialogInterface;

/** The "this is the latest version" dialog's button: closes it. */
class LatestVersionDialogListener implements DialogInterface.OnClickListener {
	LatestVersionDialogListener(AccountSettingActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
