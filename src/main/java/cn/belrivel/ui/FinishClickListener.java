package cn.belrivel.ui;

import android.app.Activity;

/** The web screens' "finish" text: closes the screen. */
class FinishClickListener extends cn.belrivel.BackClickListener {

	FinishClickListener(Activity activity) {
		super(activity);
	}
}
