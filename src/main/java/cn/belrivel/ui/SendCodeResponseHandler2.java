package cn.belrivel.ui;

import cn.belrivel.bean.Result;

/** The answer to VerificationActivity's resend: state 1 starts the countdown again, any other shows the message. */
class SendCodeResponseHandler2 extends ProgressResponseHandler {
	private final VerificationActivity activity;

	SendCodeResponseHandler2(VerificationActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	void onAccepted(Result result) {
		activity.countDownTimer.start();
	}
}
