package cn.belrivel.ui;

import android.os.AsyncTask;

import cn.belrivel.bean.WeiboFocusePo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the friends out of Weibo's answer ("users") into WeiboLinkActivity's list; as nothing tells
 * which of them use the app, each is offered an invitation (flag "0").
 */
class FriendsLoadTask extends AsyncTask<Void, Void, List<WeiboFocusePo>> {
	private final WeiboLinkActivity activity;
	private final String response;

	FriendsLoadTask(WeiboLinkActivity activity, String response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	protected List<WeiboFocusePo> doInBackground(Void... params) {
		try {
			List<WeiboFocusePo> friends = new Gson().fromJson(new JSONObject(response).getJSONArray("users").toString(),
					new TypeToken<List<WeiboFocusePo>>() {}.getType());
			for (WeiboFocusePo friend : friends) {
				friend.setFlag("0");
			}
			return friends;
		} catch (Exception e) {
			return new ArrayList<WeiboFocusePo>();
		}
	}

	@Override
	protected void onPostExecute(List<WeiboFocusePo> friends) {
		activity.weiboFocusePos.clear();
		activity.weiboFocusePos.addAll(friends);
		activity.adapter.notifyDataSetChanged();
	}
}
