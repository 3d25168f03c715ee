package cn.belrivel.ui;

import android.os.AsyncTask;

import cn.belrivel.bean.Result;
import cn.belrivel.http.Api;
import cn.belrivel.util.JsonToObject;

import java.util.TreeMap;

/**
 * One request of the phone-binding steps, under the screen's progress: only the server's "done"
 * answer (state 1) goes on (onAccepted); another shows its message, none "no network".
 */
abstract class ServerResultTask extends AsyncTask<Void, Void, String> {
	private final BelrivelActivity activity;
	private final String url;
	final TreeMap<String, String> params = new TreeMap<String, String>();

	ServerResultTask(BelrivelActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	abstract void onAccepted();

	@Override
	protected void onPreExecute() {
		activity.showProgress(activity);
	}

	@Override
	protected String doInBackground(Void... unused) {
		return new Api().httpConnectWithActivity(params, url, activity);
	}

	@Override
	protected void onPostExecute(String json) {
		activity.dismissProgress();
		Result result = JsonToObject.jsonToNewResult(json);
		if (result == null) {
			activity.showNetToast();
		} else if (result.getState() == 1) {
			onAccepted();
		} else {
			activity.showToast(result.getMessage());
		}
	}
}
