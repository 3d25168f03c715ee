package cn.belrivel.ui;

import android.content.DialogInterface;

import cn.belrivel.http.Api;

/** The update dialog's "update now": downloads the app's APK. */
class UpdateNowListener implements DialogInterface.OnClickListener {
	private final AccountSettingActivity activity;

	UpdateNowListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.downloadApk(Api.APK_URL);
	}
}
