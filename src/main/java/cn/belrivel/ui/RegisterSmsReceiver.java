package cn.belrivel.ui;

/** Closes RegisterActivity once the phone registration or login is done ("Phone_action", "Phone_login"). */
class RegisterSmsReceiver extends VerifySmsReceiver {

	RegisterSmsReceiver(RegisterActivity activity) {
		super(activity);
	}
}
