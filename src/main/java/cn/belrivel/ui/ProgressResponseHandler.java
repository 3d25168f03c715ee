package cn.belrivel.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cn.belrivel.bean.Result;
import cn.belrivel.util.JsonToObject;

/**
 * The older login and register screens' answers: the progress dialog while the request runs, the
 * server's message unless the answer has state 1, and the network message when no answer comes.
 */
class ProgressResponseHandler extends AsyncHttpResponseHandler {
	private final BelrivelActivity activity;

	ProgressResponseHandler(BelrivelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress(activity);
	}

	@Override
	public void onSuccess(String content) {
		Result result = JsonToObject.jsonToNewResult(content);
		if (result != null && result.getState() == 1) {
			onAccepted(result);
		} else if (result != null) {
			activity.showToast(result.getMessage());
		}
	}

	/** The answer with state 1. */
	void onAccepted(Result result) {
	}

	@Override
	public void onFinish() {
		activity.dismissProgress();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showToast("网络连接有误");
	}
}
