package cn.belrivel.ui;

import cn.belrivel.http.ApiUrls;

/** Has the server check CompleteTipActivity's code for the number; once accepted the binding is asked for. */
class VerifyCodeTask extends ServerResultTask {
	private final CompleteTipActivity activity;

	VerifyCodeTask(CompleteTipActivity activity, String mobile, String code) {
		super(activity, ApiUrls.VERIFY_CODE);
		this.activity = activity;
		params.put("mobile", mobile);
		params.put("code", code);
	}

	@Override
	void onAccepted() {
		activity.bindPhone();
	}
}
