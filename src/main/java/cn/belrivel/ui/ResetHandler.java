package cn.belrivel.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.belrivel.bean.Result;

/**
 * ResetPassword's answer on the main thread: state 1 stores the account (without its password) and
 * closes the screen; otherwise the server's message, or the network message when none came.
 */
class ResetHandler extends Handler {
	private final ResetPassword activity;

	ResetHandler(ResetPassword activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgress();
		Result result = (Result) msg.obj;
		if (result != null && result.getState() == 1) {
			activity.resetPassword();
			activity.showToast(Toast.LENGTH_SHORT, "密码修改成功");
			activity.finish();
		} else {
			activity.showToast(Toast.LENGTH_SHORT, result == null ? "网络连接有误" : result.getMessage());
		}
	}
}
