package cn.belrivel.ui;

/** VerificationActivity's second code box: a digit moves the focus on, a deletion back to the first box. */
class CodeWatcherTwo extends CodeWatcherOne {

	CodeWatcherTwo(VerificationActivity activity) {
		super(activity.codeInput1, activity.codeInput3);
	}
}
