package cn.belrivel.ui;

import android.widget.CompoundButton;

/** MarkActivity's sign-in reminder switch: sends the new state ("1" on, "0" off) to the server. */
class RemindToggleListener implements CompoundButton.OnCheckedChangeListener {
	private final MarkActivity activity;

	RemindToggleListener(MarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.updateRemindSwitch(isChecked ? "1" : "0");
	}
}
