package cn.belrivel.ui.user;

import android.os.AsyncTask;

import cn.belrivel.http.CookFriendApi;

/** Loads the profile of the user whose coins OperatCoin changes; with no answer, "no network" shows. */
class OperatCoinInitTask extends AsyncTask<Integer, Integer, String> {
	private final OperatCoin activity;

	OperatCoinInitTask(OperatCoin activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... params) {
		activity.userWeibo = new CookFriendApi().getUserWeibo(activity.userId);
		return activity.userWeibo == null ? null : activity.userWeibo.getTitle();
	}

	@Override
	protected void onPostExecute(String title) {
		if (title == null) {
			activity.showToast("无法连接网络");
		}
	}
}
