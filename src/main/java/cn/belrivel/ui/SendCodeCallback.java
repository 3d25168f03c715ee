/*
 * Turns the reply to a code resend into one toast on CompleteTipActivity; a failed request and a
 * body that does not parse to a Result both end in the same network toast.
 */
package cn.belrivel.ui;

import cn.belrivel.bean.Result;
import cn.belrivel.util.JsonToObject;

import com.loopj.android.http.AsyncHttpResponseHandler;

/** The server's answer to CompleteTipActivity's resend: "sent" (state 1), its message, or no network. */
class SendCodeCallback extends AsyncHttpResponseHandler {
	private final CompleteTipActivity activity;

	SendCodeCallback(CompleteTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		Result result = JsonToObject.jsonToNewResult(json);
		if (result == null) {
			activity.showNetToast();
		} else {
			activity.showToast(result.getState() == 1 ? "验证码已发送" : result.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showNetToast();
	}
}
