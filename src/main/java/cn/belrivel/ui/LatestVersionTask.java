package cn.belrivel.ui;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import cn.belrivel.http.Api;

/**
 * Asks the server for the latest version code: a higher one than this build's offers the update,
 * an equal or lower one says this is the latest; with no answer, "no network" shows.
 */
class LatestVersionTask extends AsyncTask<Void, Void, String> {
	private final AccountSettingActivity activity;

	LatestVersionTask(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress(activity);
	}

	@Override
	protected String doInBackground(Void... params) {
		return new Api().getVersion();
	}

	@Override
	protected void onPostExecute(String version) {
		activity.dismissProgress();
		try {
			int latest = Integer.parseInt(String.valueOf(version).trim());
			int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			if (latest > current) {
				activity.showUpdateDialog();
			} else {
				activity.showLatestVersionDialog();
			}
		} catch (NumberFormatException | PackageManager.NameNotFoundException e) {
			activity.showNetToast();
		}
	}
}
