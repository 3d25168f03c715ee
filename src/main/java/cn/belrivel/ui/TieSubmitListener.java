package cn.belrivel.ui;

import android.view.View;

/** TieSendMessageActivity's submit button: an empty number is refused, any other gets a binding code. */
class TieSubmitListener implements View.OnClickListener {
	private final TieSendMessageActivity activity;

	TieSubmitListener(TieSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.phoneField.getText().toString().trim();
		if (phone.length() == 0) {
			activity.showToast("请输入手机号码");
		} else {
			activity.bindPhone(phone);
		}
	}
}
