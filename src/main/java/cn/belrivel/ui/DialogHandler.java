package cn.belrivel.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.belrivel.view.CustomProgressDialog;

/** Shows the progress dialog on message 0 (a load starts) and hides it on any other. */
class DialogHandler extends Handler {
	private final CustomProgressDialog dialog;

	DialogHandler(CustomProgressDialog dialog) {
		super(Looper.getMainLooper());
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (dialog == null) {
			return;
		}
		if (msg.what == 0) {
			dialog.show();
		} else {
			dialog.dismiss();
		}
	}
}
