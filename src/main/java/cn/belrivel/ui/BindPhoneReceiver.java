/*
 * Registered for the "Bind_phone" broadcast, it updates AccountSettingActivity's bind row.
 */
package cn.belrivel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Shows on AccountSettingActivity that a phone was bound ("Bind_phone"). */
class BindPhoneReceiver extends BroadcastReceiver {
	private final AccountSettingActivity activity;

	BindPhoneReceiver(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.bindPhoneText.setText("已绑定手机号码");
		// With bindFlag true, BindPhoneClickListener shows a toast instead of opening the binding
		// screens.
		activity.bindFlag = true;
	}
}
