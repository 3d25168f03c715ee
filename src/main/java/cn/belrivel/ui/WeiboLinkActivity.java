/*
 * Lets the user pick Weibo friends to follow. If the account is bound, onCreate requests the
 * friend list from the Weibo friendships API; otherwise it opens OAuthActivity and reloads in
 * onActivityResult once binding succeeds. The response goes to runLoadTask, which runs a
 * FriendsLoadTask. On back, every friend marked with flag "1" and followed "0" is turned into a
 * FocuseOnPo, the list is saved as JSON through saveFocuseOn, and the activity finishes.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.WeiboFocuseAdapter;
import cn.belrivel.bean.FocuseOnPo;
import cn.belrivel.bean.Token;
import cn.belrivel.bean.WeiboFocuseBean;
import cn.belrivel.bean.WeiboFocusePo;
import cn.belrivel.http.BelrivelHttpUtil;
import cn.belrivel.ui.sina.OAuthActivity;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.view.refreshlistview.XListView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class WeiboLinkActivity extends BelrivelActivity {

	private XListView listView;
	private ImageView backImage;
	private TextView saveButton;

	WeiboFocuseAdapter adapter;
	AppPrefs sharedPreferencesUtil = new AppPrefs();

	WeiboFocuseBean focuseBean;

	String cachedToken = "";

	List<WeiboFocusePo> weiboFocusePos = new ArrayList<WeiboFocusePo>();

	ArrayList<WeiboFocusePo> pendingFocusePos = new ArrayList<WeiboFocusePo>();

	ArrayList<WeiboFocusePo> cachedFocusePos = new ArrayList<WeiboFocusePo>();

	List<FocuseOnPo> focuseOnPos = new ArrayList<FocuseOnPo>();

	/**
	 * Request code that pairs the OAuthActivity launch with its result.
	 */
	private int oauthRequestCode = 0x6c;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.weibolink_layout);
		listView = (XListView) findViewById(R.id.weibo_list);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		backImage = (ImageView) findViewById(R.id.back);
		backImage.setOnClickListener(new BackPressListener(this));
		adapter = new WeiboFocuseAdapter(this, weiboFocusePos);
		listView.setAdapter(adapter);

		saveButton = (TextView) findViewById(R.id.save);
		saveButton.setOnClickListener(new SaveClickListener(this));
		Token token = sharedPreferencesUtil.getToken(WeiboLinkActivity.this);
		cachedToken = sharedPreferencesUtil.getCachedToken();
		// Loads directly only when bound and the cached token is null or non-empty; an empty
		// cached token sends the user to OAuth instead.
		if (sharedPreferencesUtil.isBonded(this)
				&& (cachedToken == null || cachedToken.length() != 0)) {
				loadFriends(token.getToken(), token.getUid());
		} else {
				Intent intent = new Intent(WeiboLinkActivity.this,
						OAuthActivity.class);
				// Starts OAuthActivity with the "isBonding" flag set.
				intent.putExtra("isBonding", true);
				startActivityForResult(intent, oauthRequestCode);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the current selection before it finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			List<FocuseOnPo> list = new ArrayList<FocuseOnPo>();
			for (int i = 0; i < weiboFocusePos.size(); i++) {
				WeiboFocusePo data = weiboFocusePos.get(i);
				if (data.getFollowed() != null && data.getFlag() != null) {
					if (data.getFollowed().equals("0")
							&& data.getFlag().equals("1")) {
						FocuseOnPo po = new FocuseOnPo();
						po.setName(data.getName());
						po.setNickname(data.getScreen_name());
						po.setType("weibo");
						po.setFollowed(data.getFollowed());
						po.setUserid(data.getUid());
						po.setWeibo_userid(data.getId());
						list.add(po);
					}
				}
			}
			// With nothing selected, an empty JSON array is saved.
			String json = new Gson().toJson(list);
			sharedPreferencesUtil.saveFocuseOn(json);
			finish();
			// Back and every other key return false without calling super.
			return false;
		}
		return false;
	}

	private void loadFriends(String token, String uid) {
		RequestParams params = new RequestParams();
		params.put("access_token", token);
		params.put("uid", uid);
		// The source parameter carries the app key value as written.
		params.put("source", "YOUR_WEIBO_APP_KEY");
		BelrivelHttpUtil.get("https://api.weibo.com/2/friendships/friends.json", params,
				new FriendsResponseHandler(this));
	}

	final void runLoadTask(String response) {
		// Passes the raw friend-list response text to FriendsLoadTask and starts it.
		FriendsLoadTask task = new FriendsLoadTask(this, response);
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whenever binding has succeeded after the OAuth request, whatever the result
		// code.
		if (requestCode == oauthRequestCode && sharedPreferencesUtil.isBonded(this)) {
			Token token = sharedPreferencesUtil.getToken(WeiboLinkActivity.this);
			loadFriends(token.getToken(), token.getUid());
		}
	}
}
