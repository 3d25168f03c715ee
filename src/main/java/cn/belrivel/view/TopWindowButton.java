/*
 * Inflates button rows from layouts and appends them to a caller-supplied LinearLayout. It returns
 * the inner Button rather than the row, so the caller can attach a click handler. The red and grey
 * rows use different layouts, and the grey row can hide its line button.
 */
package cn.belrivel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.belrivel.R;

public class TopWindowButton {
	private LayoutInflater lf;

	public TopWindowButton(Context context) {
		lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 用于动态加载button的分布类LayoutInflater
	}

	public Button initRedButton(View par, LinearLayout parLayout, String buttontext) {
		// Inflated with no parent and then added to parLayout, which supplies its own layout
		// params for the row.
		View button_ll = lf.inflate(R.layout.popwindows_reditem, null);
		Button button = (Button) button_ll.findViewById(R.id.button);
		button.setText(buttontext);
		parLayout.addView(button_ll);
		return button;
	}

	public Button initBlueButton(View par, LinearLayout parLayout, String buttontext) {
		return initBlueButton(par, parLayout, buttontext, true);
	}
	
	/**
	 * With showline false the linebutton is set GONE so it takes no space; the three-argument
	 * overload always passes true and keeps it shown.
	 */
	public Button initBlueButton(View par, LinearLayout parLayout, String buttontext, boolean showline) {
		View button_ll = lf.inflate(R.layout.popwindow_greyitem, null);
		Button button = (Button) button_ll.findViewById(R.id.button);
		Button linebutton = (Button) button_ll.findViewById(R.id.linebutton);
		if (!showline) {
			linebutton.setVisibility(View.GONE);
		}
		button.setText(buttontext);
		parLayout.addView(button_ll);
		return button;
	}

}
