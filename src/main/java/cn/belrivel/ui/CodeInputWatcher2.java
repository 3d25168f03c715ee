package cn.belrivel.ui;

/** CompleteTipActivity's second code input: a digit moves the focus on, a deletion back to the first. */
class CodeInputWatcher2 extends CodeWatcherOne {
	CodeInputWatcher2(CompleteTipActivity activity) {
		super(activity.codeInput1, activity.codeInput3);
	}
}
