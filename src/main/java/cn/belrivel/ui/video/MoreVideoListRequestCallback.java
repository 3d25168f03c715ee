package cn.belrivel.ui.video;

import android.widget.Toast;

import cn.belrivel.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The answer to the video list request names the list's address ("url"); its pages are that
 * address with the page number as "start". Then the first page loads. No answer: the network
 * message shows and the loading footer goes.
 */
class MoreVideoListRequestCallback extends AsyncHttpResponseHandler {
	private final MoreVideoList activity;

	MoreVideoListRequestCallback(MoreVideoList activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		String url = null;
		try {
			url = new JSONObject(content).getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (url == null || url.length() == 0) {
			onFailure(null, content);
			return;
		}
		final String listUrl = url;
		activity.recipeSource = pageIndex -> listUrl + (listUrl.contains("?") ? "&" : "?") + "start=" + pageIndex;
		activity.loadRecipes();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showNetworkError(Toast.LENGTH_SHORT);
		activity.updateFooter("remove");
	}
}
