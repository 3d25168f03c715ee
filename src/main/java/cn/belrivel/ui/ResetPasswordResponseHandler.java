package cn.belrivel.ui;

import cn.belrivel.bean.Result;

/** The answer to PhoneForgetActivity's reset: state 1 shows the message and closes the screen, any other shows it. */
class ResetPasswordResponseHandler extends ProgressResponseHandler {
	private final PhoneForgetActivity activity;

	ResetPasswordResponseHandler(PhoneForgetActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onAccepted(Result result) {
		activity.showToast(result.getMessage());
		activity.finish();
	}
}
