package cn.belrivel.ui;

import android.os.AsyncTask;

/** Measures the app's caches (internal and external) for AccountSettingActivity's "clear cache" row. */
class CacheSizeTask extends AsyncTask<Void, Void, String> {
	private final AccountSettingActivity activity;

	CacheSizeTask(AccountSettingActivity activity) {
		this.activity = activity;
	}

	/** The size of both cache folders, formatted. */
	static String measure(AccountSettingActivity activity) {
		return AccountSettingActivity.formatSize(AccountSettingActivity.getDirSize(activity.getCacheDir())
				+ AccountSettingActivity.getDirSize(activity.getExternalCacheDir()));
	}

	@Override
	protected String doInBackground(Void... params) {
		return measure(activity);
	}

	@Override
	protected void onPostExecute(String size) {
		activity.cacheSize = size;
		if (activity.cacheSizeText != null) {
			activity.cacheSizeText.setText(size);
		}
	}
}
