package cn.belrivel.ui;

import android.app.Activity;
import android.view.View;

/** The web screens' "finish" text: closes the screen. */
class FinishClickListener implements View.OnClickListener {
	private final Activity activity;

	FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
