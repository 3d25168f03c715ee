package cn.belrivel.ui;

import android.os.AsyncTask;

import cn.belrivel.api.Constant;
import cn.belrivel.bean.Result;
import cn.belrivel.http.Api;
import cn.belrivel.util.JsonToObject;

import java.util.TreeMap;

/** Asks the server whether the account has a bound phone; only its "yes" (state 1) shows it bound. */
class UserLoadTask extends AsyncTask<Void, Void, String> {
	private final AccountSettingActivity activity;

	UserLoadTask(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return new Api().httpConnectWithActivity(new TreeMap<String, String>(), Constant.HAS_BIND_MOBILE, activity);
	}

	@Override
	protected void onPostExecute(String json) {
		Result result = JsonToObject.jsonToNewResult(json);
		if (result != null && result.getState() == 1) {
			activity.bindPhoneText.setText("已绑定手机号码");
			activity.bindFlag = true;
		}
	}
}
