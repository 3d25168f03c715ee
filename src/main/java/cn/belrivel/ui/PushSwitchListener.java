package cn.belrivel.ui;

import com.xiaomi.mipush.sdk.MiPushClient;

import cn.belrivel.view.SwitchView;

/** AccountSettingActivity's push switch: stores the choice and registers with or leaves the push service. */
class PushSwitchListener implements SwitchView.OnChangedListener {
	private final AccountSettingActivity activity;

	PushSwitchListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnChanged(String strName, boolean checkState) {
		activity.settingsHelper.saveBoolean(activity, "aboutswitchView", checkState);
		if (checkState) {
			activity.initPush();
		} else {
			MiPushClient.unregisterPush(activity);
		}
	}
}
