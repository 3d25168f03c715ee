package cn.belrivel.ui;

/** Closes PasswordActivity once the new phone user is stored and logged in ("Phone_action"). */
class PasswordSmsReceiver extends VerifySmsReceiver {

	PasswordSmsReceiver(PasswordActivity activity) {
		super(activity);
	}
}
