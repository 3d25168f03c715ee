package cn.belrivel;

import android.view.View;

/** The title bar's right-hand text: the base screen gives it no action of its own. */
public class RightClickListener implements View.OnClickListener {
	private final MyActivity activity;

	public RightClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
