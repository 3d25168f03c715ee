package cn.belrivel.ui;

/** VerificationActivity's last code box: a deletion moves the focus back to the third box. */
class CodeWatcherFour extends CodeWatcherOne {

	CodeWatcherFour(VerificationActivity activity) {
		super(activity.codeInput3, null);
	}
}
