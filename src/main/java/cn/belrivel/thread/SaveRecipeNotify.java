/*
 * Adds one to the number shown in favnum, so "12" becomes "13"; text that does not parse as an
 * integer leaves count at 0, and "0" is shown.
 */
package cn.belrivel.thread;

import android.app.Activity;
import android.widget.TextView;

import cn.belrivel.R;

public class SaveRecipeNotify implements Runnable {
	private Activity active;

	public SaveRecipeNotify(Activity active) {
		this.active = active;
	}

	public void run() {
		TextView favnum = (TextView) active.findViewById(R.id.favnum);
		String fav = favnum.getText().toString();
		int count = 0;
		try {
			count = (new Integer(fav)) + 1;
		} catch (Exception e) {
		}
		favnum.setText(count + "");
	}

}
