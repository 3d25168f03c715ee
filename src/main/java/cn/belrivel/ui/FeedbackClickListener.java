/*
 * Opens the Feedback screen from the account settings, which stays open underneath because the
 * listener never finishes it.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.view.View;

/** AccountSettingActivity's "feedback" row: opens Feedback. */
class FeedbackClickListener implements View.OnClickListener {
	private final AccountSettingActivity activity;

	FeedbackClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, Feedback.class));
	}
}
