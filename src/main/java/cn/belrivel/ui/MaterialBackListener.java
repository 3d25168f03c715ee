package cn.belrivel.ui;

import android.view.View;

/** MaterialMode's back area: closes the screen. */
class MaterialBackListener implements View.OnClickListener {
	private final MaterialMode activity;

	MaterialBackListener(MaterialMode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
