package cn.belrivel.ui;

/** CompleteTipActivity's third code input: a digit moves the focus on, a deletion back to the second. */
class CodeInputWatcher3 extends CodeWatcherOne {
	CodeInputWatcher3(CompleteTipActivity activity) {
		super(activity.codeInput2, activity.codeInput4);
	}
}
