package cn.belrivel.ui;

/** CompleteTipActivity's first code input: a typed digit moves the focus on to the second. */
class CodeInputWatcher1 extends CodeWatcherOne {
	CodeInputWatcher1(CompleteTipActivity activity) {
		super(null, activity.codeInput2);
	}
}
