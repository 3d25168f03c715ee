/*
 * Reads the answer with jsonToResult, unlike ProgressResponseHandler's jsonToNewResult. A state of
 * 1 reports RESULT_OK to the screen that started BindPassword for a result.
 */
package cn.belrivel.ui;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cn.belrivel.bean.Result;
import cn.belrivel.util.JsonToObject;

/** The answer to BindPassword's request: state 1 closes the screen, any other shows the message. */
class ResetPasswordCallback extends AsyncHttpResponseHandler {
	private final BindPassword activity;

	ResetPasswordCallback(BindPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		Result result = JsonToObject.jsonToResult(content);
		if (result != null && result.getState() == 1) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			// An answer that cannot be parsed gives a null result and shows the same network
			// message as a failed request.
			activity.showToast(result == null ? "网络链接有误" : result.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast("网络链接有误");
	}
}
