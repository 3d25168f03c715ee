package cn.belrivel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import cn.belrivel.bean.UsersPo;
import cn.belrivel.task.CacheSyncTask;
import cn.belrivel.util.GetUser;

/**
 * Ends LoginEmail's login: reads the stored user, starts the cache sync and hands the title with
 * enabled = 1 back to the caller, as a registration's result does.
 */
class LoginTask extends AsyncTask<Void, Void, UsersPo> {
	private final LoginEmail activity;

	LoginTask(LoginEmail activity) {
		this.activity = activity;
	}

	@Override
	protected UsersPo doInBackground(Void... params) {
		return new GetUser(activity).selectUserFromPhone();
	}

	@Override
	protected void onPostExecute(UsersPo user) {
		new CacheSyncTask(activity).start();
		Intent intent = new Intent();
		intent.putExtra("title", user == null ? null : user.getTitle());
		intent.putExtra("enabled", 1);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
