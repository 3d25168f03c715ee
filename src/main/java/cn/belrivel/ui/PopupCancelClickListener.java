package cn.belrivel.ui;

import android.view.View;

/** The logout popup's cancel button: closes the popup. */
class PopupCancelClickListener implements View.OnClickListener {
	private final AccountSettingActivity activity;

	PopupCancelClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
