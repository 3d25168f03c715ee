/*
 * Only forwards the tap; the work lives in AccountSettingActivity.clearCache.
 */
package cn.belrivel.ui;

import android.view.View;

/** AccountSettingActivity's "clear cache" row. */
class CacheClearClickListener implements View.OnClickListener {
	private final AccountSettingActivity activity;

	CacheClearClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearCache();
	}
}
