package cn.belrivel.ui;

import android.content.Intent;

import cn.belrivel.api.Constant;

/**
 * Binds CompleteTipActivity's number with its code to the signed-in account; only once the server
 * has bound it are the other screens told ("Bind_phone") and this one closed.
 */
class BindPhoneTask extends ServerResultTask {
	private final CompleteTipActivity activity;

	BindPhoneTask(CompleteTipActivity activity) {
		super(activity, Constant.BIND_MOBILE);
		this.activity = activity;
		params.put("mobile", activity.phone);
		params.put("code", ConfirmClickListener.code(activity));
	}

	@Override
	void onAccepted() {
		activity.showToast("绑定成功");
		activity.sendBroadcast(new Intent("Bind_phone"));
		activity.finish();
	}
}
