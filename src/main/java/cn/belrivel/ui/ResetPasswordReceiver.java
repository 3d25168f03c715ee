package cn.belrivel.ui;

/** Closes CompleteTipActivity once the password was reset. */
class ResetPasswordReceiver extends VerifySmsReceiver {

	ResetPasswordReceiver(CompleteTipActivity activity) {
		super(activity);
	}
}
