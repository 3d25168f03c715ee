package cn.belrivel.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** AccountSettingActivity's "rate us" row: opens the app's page in an app store, if one is installed. */
class PraiseClickListener implements View.OnClickListener {
	private final AccountSettingActivity activity;

	PraiseClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			activity.showToast("未找到应用市场");
		}
	}
}
