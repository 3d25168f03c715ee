package cn.belrivel.ui;

import android.view.View;

/** A long press on ViewPhoto's photo: not consumed, so it acts as a tap. */
class PhotoLongClickListener implements View.OnLongClickListener {
	PhotoLongClickListener(ViewPhoto activity) {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
