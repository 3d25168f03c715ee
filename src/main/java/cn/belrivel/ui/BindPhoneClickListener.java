package cn.belrivel.ui;

import android.content.Intent;
import android.view.View;

/** AccountSettingActivity's "bind phone" row: opens the binding's first step unless a phone is bound. */
class BindPhoneClickListener implements View.OnClickListener {
	private final AccountSettingActivity activity;

	BindPhoneClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.bindFlag) {
			activity.showToast("已绑定手机号码");
		} else {
			activity.startActivity(new Intent(activity, TieSendMessageActivity.class));
		}
	}
}
