package cn.belrivel.ui;

import android.content.Intent;

import cn.belrivel.api.Constant;

/** Asks the server to text a binding code to the number; once it has, step 2 (CompleteTipActivity) opens. */
class TieBindTask extends ServerResultTask {
	private final TieSendMessageActivity activity;
	private final String phone;

	TieBindTask(TieSendMessageActivity activity, String phone) {
		super(activity, Constant.SEND_MOBILE_BIND_CODE);
		this.activity = activity;
		this.phone = phone;
		params.put("mobile", phone);
	}

	@Override
	void onAccepted() {
		activity.startActivity(new Intent(activity, CompleteTipActivity.class).putExtra("phone", phone));
	}
}
