/*
 * Shows a favourite count in the activity's favnum view; a null or empty count leaves the view's
 * current text unchanged.
 */
package cn.belrivel.thread;

import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.ui.BelrivelActivity;

public class RecFavNotify implements Runnable {
	private BelrivelActivity active;
	private String favcount;

	public RecFavNotify(String favcount, BelrivelActivity active) {
		this.favcount = favcount;
		this.active = active;
	}

	public void run() {
		if (favcount != null && favcount.length() > 0) {
			TextView favnum = (TextView) active.findViewById(R.id.favnum);
			favnum.setText(favcount);
		}
	}
}
