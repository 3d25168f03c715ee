package cn.belrivel.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;

/** Weibo's answer with the user's friends: read by WeiboLinkActivity's load task; none shows "no network". */
class FriendsResponseHandler extends AsyncHttpResponseHandler {
	private final WeiboLinkActivity activity;

	FriendsResponseHandler(WeiboLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.runLoadTask(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showNetToast();
	}
}
