/*
 * Lowers the number shown in the favnum view by one, never below zero; it changes a view, so it
 * has to run on the UI thread.
 */
package cn.belrivel.thread;

import android.app.Activity;
import android.widget.TextView;

import cn.belrivel.R;

public class DeleteRecipeNotify implements Runnable {

	private Activity active;

	public DeleteRecipeNotify(Activity active) {
		this.active = active;
	}

	@Override
	public void run() {
		TextView favnum = (TextView) active.findViewById(R.id.favnum);
		if (favnum != null) {
			String fav = favnum.getText().toString();
			int num = 0;
			try {
				num = Integer.valueOf(fav);
				// A value of 0 or less is raised to 1 first, so the result is 0; text that does
				// not parse leaves num at 0.
				if (num <= 0) {
					num = 1;
				}
				num--;
			} catch (Exception e) {
			}
			favnum.setText("" + num);
		}
	}

}
