package cn.belrivel.ui;

/** VerificationActivity's third code box: a digit moves the focus on, a deletion back to the second box. */
class CodeWatcherThree extends CodeWatcherOne {

	CodeWatcherThree(VerificationActivity activity) {
		super(activity.codeInput2, activity.codeInput4);
	}
}
