package cn.belrivel.ui;

import android.view.View;

/** A tap on ViewPhoto's photo closes it. */
class PhotoClickListener implements View.OnClickListener {
	private final ViewPhoto activity;

	PhotoClickListener(ViewPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
