package cn.belrivel.ui;

import cn.belrivel.bean.Result;

/** The answer to PhoneForgetActivity's code request: state 1 starts the button's countdown, any other shows the message. */
class SendCodeResponseHandler extends ProgressResponseHandler {
	private final PhoneForgetActivity activity;

	SendCodeResponseHandler(PhoneForgetActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onAccepted(Result result) {
		activity.phoneHelper = new PhoneHelper(activity);
		activity.phoneHelper.start();
	}
}
