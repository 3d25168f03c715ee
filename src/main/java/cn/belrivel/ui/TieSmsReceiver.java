package cn.belrivel.ui;

/** Closes TieSendMessageActivity (step 1 of 2) once the phone is bound or the password reset. */
class TieSmsReceiver extends VerifySmsReceiver {

	TieSmsReceiver(TieSendMessageActivity activity) {
		super(activity);
	}
}
