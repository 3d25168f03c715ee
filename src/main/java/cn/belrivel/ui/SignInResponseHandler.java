package cn.belrivel.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cn.belrivel.bean.SignInDataBean;

/**
 * The answer to MarkActivity's sign-in: state 200 shows the coins won and reloads the status;
 * otherwise the server's message, or a network error, is shown.
 */
class SignInResponseHandler extends AsyncHttpResponseHandler {
	private final MarkActivity activity;

	SignInResponseHandler(MarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		SignInDataBean bean = SignInStatusHandler.parse(content);
		if (bean == null) {
			activity.showToast("网络连接有误");
		} else if ("200".equals(bean.getState())) {
			activity.rewardText.setText("+" + bean.getCoins() + "厨币");
			activity.loadSignInStatus();
		} else {
			activity.showToast(bean.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast("网络连接有误");
	}
}
