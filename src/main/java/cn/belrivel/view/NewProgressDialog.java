/*
 * Shows a centred loading dialog using a fixed layout and style, with a message text that defaults
 * to "加载中..." when none is given.
 */
package cn.belrivel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.belrivel.R;

/**
 * loading
 */
public class NewProgressDialog extends Dialog {
	
	public NewProgressDialog(Context context, String strMessage) {
		this(context, R.style.NewProgressDialog, strMessage);
	}
	public NewProgressDialog(Context context) {
		this(context, R.style.NewProgressDialog, "加载中...");
	}
	 
	public NewProgressDialog(Context context, int theme, String strMessage) {
		super(context, theme);
		this.setContentView(R.layout.new_loading_dialog);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView tvMsg = (TextView) this.findViewById(R.id.tv_new_loading);
		// The message is set only when the layout actually contains the text view.
		if(tvMsg != null){
			tvMsg.setText(strMessage);
		}
	}
}
