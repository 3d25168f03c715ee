package cn.belrivel.ui;

import android.text.Editable;
import android.widget.EditText;

import cn.belrivel.support.SimpleTextWatcher;

/**
 * VerificationActivity's first code box: a digit typed moves the focus on to the next box; the other
 * boxes' watchers also move it back to the box before when theirs is emptied.
 */
class CodeWatcherOne extends SimpleTextWatcher {
	private final EditText previous;
	private final EditText next;

	CodeWatcherOne(VerificationActivity activity) {
		this(null, activity.codeInput2);
	}

	CodeWatcherOne(EditText previous, EditText next) {
		this.previous = previous;
		this.next = next;
	}

	@Override
	public void afterTextChanged(Editable s) {
		EditText target = s.length() > 0 ? next : previous;
		if (target != null) {
			target.requestFocus();
		}
	}
}
