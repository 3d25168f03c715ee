/*
 * Forwards a tap to AccountSettingActivity.loadLatestVersion; this listener keeps no state and
 * does no checking of its own.
 */
package cn.belrivel.ui;

import android.view.View;

/** AccountSettingActivity's "check for a new version" row. */
class UpdateCheckClickListener implements View.OnClickListener {
	private final AccountSettingActivity activity;

	UpdateCheckClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadLatestVersion();
	}
}
