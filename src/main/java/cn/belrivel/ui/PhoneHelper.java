package cn.belrivel.ui;

/** PhoneForgetActivity's send-code button once a code is sent: 60 seconds counted down, then usable again. */
class PhoneHelper extends VerifyCountDownTimer {

	PhoneHelper(PhoneForgetActivity activity) {
		super(activity.sendCodeButton, 60000L, 1000);
	}
}
