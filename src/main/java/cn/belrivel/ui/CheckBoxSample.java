package cn.belrivel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The login screens' agreement check box: ticked by a tap on its row (toggle) or by the code. */
public class CheckBoxSample extends CheckBox {

	public CheckBoxSample(Context context) {
		super(context);
	}

	public CheckBoxSample(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
