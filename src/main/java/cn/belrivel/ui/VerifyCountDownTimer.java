package cn.belrivel.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.belrivel.R;

/** VerificationActivity's resend text: counts the seconds down, then can be clicked to ask for a new code. */
class VerifyCountDownTimer extends CountDownTimer {
	private final TextView text;

	VerifyCountDownTimer(VerificationActivity activity, long millisInFuture, long countDownInterval) {
		this(activity.resendTextView, millisInFuture, countDownInterval);
	}

	VerifyCountDownTimer(TextView text, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.text = text;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		text.setText(text.getContext().getString(R.string.format_countdown_second, millisUntilFinished / 1000));
		text.setClickable(false);
	}

	@Override
	public void onFinish() {
		text.setText(R.string.get_captcha);
		text.setClickable(true);
	}
}
