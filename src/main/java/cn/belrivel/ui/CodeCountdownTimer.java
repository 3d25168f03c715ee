/*
 * Shows the remaining seconds on the resend text while it counts down, and makes the text tappable
 * again at the end.
 */
package cn.belrivel.ui;

import android.os.CountDownTimer;

/** CompleteTipActivity's resend text: counts the seconds down, then offers to resend the code. */
class CodeCountdownTimer extends CountDownTimer {
	private final CompleteTipActivity activity;

	CodeCountdownTimer(CompleteTipActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Repeated on every tick, so the text stays untappable for the whole countdown.
		activity.resendText.setClickable(false);
		// Integer division rounds down, so 59,400 ms left shows 59 seconds.
		activity.resendText.setText(millisUntilFinished / 1000 + "秒后重新发送");
	}

	@Override
	public void onFinish() {
		activity.resendText.setText("重新发送");
		activity.resendText.setClickable(true);
	}
}
