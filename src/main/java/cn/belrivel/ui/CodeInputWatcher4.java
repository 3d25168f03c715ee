package cn.belrivel.ui;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

/** CompleteTipActivity's last code input: its digit puts the keyboard away, a deletion moves back to the third. */
class CodeInputWatcher4 extends CodeWatcherOne {
	private final CompleteTipActivity activity;

	CodeInputWatcher4(CompleteTipActivity activity) {
		super(activity.codeInput3, null);
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		if (s.length() > 0) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.codeInput4.getWindowToken(), 0);
		}
	}
}
