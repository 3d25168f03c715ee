/*
 * Shows a pull-to-refresh feed of posts for one of four categories picked from the MainTab pop-up
 * menu, with a header of top posts above it. onCreate builds the list and header, loads the header
 * from GET_TOP_WEIBO_LIST, wires the menu items and starts the first fetch. dosearch serves
 * "recommend", "comment" and "latest" through GET_WEIBO_LIST, while dofriend serves "friend"
 * through Api on a background thread and needs a stored user. Both append to weiboPoList, which
 * the adapter shares with enjayMap and imageIdMap, and keep the last item's id in idtemp as the
 * cursor for the next page. isEnjoy then fills the two maps and redraws the list.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.MainTab;
import cn.belrivel.R;
import cn.belrivel.adapter.KitchenAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.api.ApiNew;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.FirstWeiBoPo;
import cn.belrivel.bean.GetWeiboLIstBean;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.data.IndexDbAdapter;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.NetTool;
import cn.belrivel.view.refreshlistview.XListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 朋友和推荐的新界面
 */
public class NewKitchenFriend extends BelrivelActivity implements XListView.IXListViewListener {

	private XListView listView;
	private LinearLayout headView;

	private UsersPo po;
	/**
	 * Top posts shown in the header; refilled by fiveRecommend and drawn by initHeadView.
	 */
	private ArrayList<FirstWeiBoPo> rePo = new ArrayList<FirstWeiBoPo>();
	/**
	 * Raw JSON of the last header response, also cached in IndexDbAdapter under the key held in
	 * recommendWeibo.
	 */
	private String rePOString = "";
	private String recommendWeibo = "recommendWeibo";
	private IndexDbAdapter indb;

	private List<FirstWeiBoPo> weiboPoList = new ArrayList<FirstWeiBoPo>();
	/**
	 * Category sent to the server: one of "recommend", "comment", "latest" or "friend".
	 */
	private String type = "recommend";
	/**
	 * Category whose items weiboPoList currently holds; compared with type so that a switch
	 * empties the list before new items are added.
	 */
	private String tempType = "recommend";
	/**
	 * Paging cursor: id of the last loaded post, sent as the "id" parameter; an empty value asks
	 * for the first page.
	 */
	private String idtemp = "";

	private Api api = new Api();
	/**
	 * True after a category switch: the next fetch clears the list and shows the progress dialog,
	 * then onStart or onPreExecute sets it back to false.
	 */
	private Boolean firstTime = true;
	/**
	 * Per post id, whether the current user liked it; written by isEnjoy and read by the adapter,
	 * which holds these same map instances.
	 */
	private Map<String, Boolean> enjayMap = new HashMap<String, Boolean>();
	/**
	 * Keyed by post id joined with the post's list index, mapping to the post's picture id.
	 */
	private Map<String, String> imageIdMap = new HashMap<String, String>();

	private KitchenAdapter kitchenAdapter;
	private NetTool netTool = new NetTool();

	/**
	 * Double-tap state for ButtonOnTouchListener: taps counted so far and the times of the first
	 * and second tap in milliseconds.
	 */
	private int count = 0;
	private long firstClick = 0;
	private long lastClick = 0;
	private ButtonOnTouchListener listener = new ButtonOnTouchListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_listview);
		lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listView = (XListView) findViewById(R.id.refreshable_view);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		View addheadView = lf.inflate(R.layout.kitchenfriend_head, null);
		headView = (LinearLayout) addheadView.findViewById(R.id.headView);

		// The adapter keeps references to these collections, so later changes show up after
		// notifyDataSetChanged.
		kitchenAdapter = new KitchenAdapter(this, weiboPoList, enjayMap, imageIdMap);
		listView.addHeaderView(addheadView);
		listView.setAdapter(kitchenAdapter);

		// 获取用户信息
		GetUser getuser = new GetUser(this);
		// Null when no user is stored; the friend category then opens LoginActivity instead of
		// loading.
		po = getuser.selectUserFromPhone();
		indb = new IndexDbAdapter(this);

		// The header request runs alongside the first feed request issued at the end of onCreate.
		fiveRecommend();

		MainTab.jinghuaLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each menu item resets the cursor and sets firstTime, so the list is emptied and
				// the first page of the new category is requested.
				type = "recommend";
				idtemp = "";
				firstTime = true;
				MainTab.mPopupWindowmenu.dismiss();
				MainTab.jinghuaTextVew.setText("精华");
				dosearch(type, idtemp);
				listView.setSelection(0);
			}
		});
		MainTab.huitieLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "comment";
				idtemp = "";
				firstTime = true;
				MainTab.mPopupWindowmenu.dismiss();
				MainTab.jinghuaTextVew.setText("回帖");
				dosearch(type, idtemp);
				listView.setSelection(0);
			}
		});
		MainTab.zuixinLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "latest";
				idtemp = "";
				firstTime = true;
				MainTab.mPopupWindowmenu.dismiss();
				MainTab.jinghuaTextVew.setText("最新");
				dosearch(type, idtemp);
				listView.setSelection(0);
			}
		});
		MainTab.guanzhuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "friend";
				idtemp = "";
				firstTime = true;
				MainTab.jinghuaTextVew.setText("关注");
				MainTab.mPopupWindowmenu.dismiss();

				// The user is read again because a login may have happened after onCreate.
				GetUser getuser = new GetUser(NewKitchenFriend.this);
				po = getuser.selectUserFromPhone();
				if (po != null) {
					dofriend(type, idtemp);
					listView.setSelection(0);
				} else {
					Intent intent = new Intent();
					intent.setClass(NewKitchenFriend.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		api = new Api();
		// Icon and text share one listener, so taps on either count toward the same double tap.
		MainTab.iconimage.setOnTouchListener(listener);
		MainTab.icontext.setOnTouchListener(listener);
		dosearch(type, idtemp);
	}

	/**
	 * Ends both the pull-to-refresh and load-more animations and stores the refresh time under the
	 * key "newKitchenFriend"; called after each fetch outcome.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("newKitchenFriend", this);
	}

	/**
	 * 传来的数据为空不改变原始数据
	 */
	private void initHeadView() {
		// 如果传过来的数组为空，则不改变原来的界面
		if (rePo == null || rePo.size() <= 0)
			return;
		// Rebuilt from scratch so repeated responses do not stack rows.
		headView.removeAllViews();
		for (final FirstWeiBoPo recommendPo : rePo) {
			View view = lf.inflate(R.layout.top_item_friend, null);
			TextView weiboTextView = (TextView) view.findViewById(R.id.weibo);

			// The title is shown when non-empty; otherwise the post body is shown.
			if (recommendPo != null && !recommendPo.getTitle().equals("")) {
				weiboTextView.setText(recommendPo.getTitle());
			} else if (recommendPo != null) {
				weiboTextView.setText(recommendPo.getWeibo());
			}

			LinearLayout headItemList = (LinearLayout) view.findViewById(R.id.headItemList);
			headItemList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewKitchenFriend.this, WeiboContent.class);
					if (recommendPo != null) {
						// WeiboContent receives the post id under the "mid" extra.
						intent.putExtra("mid", recommendPo.getId());
						startActivity(intent);
					}
				}
			});
			headView.addView(view);

		}
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh discards loaded items and the cursor, then fetches the first page of
		// the current category again.
		idtemp = "";
		weiboPoList.clear();
		kitchenAdapter.notifyDataSetChanged();
		if (!type.equals("friend")) {
			dosearch(type, idtemp);
		} else {
			GetUser getuser = new GetUser(this);
			po = getuser.selectUserFromPhone();
			if (po != null) {
				dofriend(type, idtemp);
			} else {
				Intent intent = new Intent();
				intent.setClass(NewKitchenFriend.this, LoginActivity.class);
				startActivity(intent);
			}
		}
		listView.setSelection(0);
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps idtemp, so the server continues after the last loaded post.
		if (!type.equals("friend")) {
			dosearch(type, idtemp);
		} else {
			GetUser getuser = new GetUser(this);
			po = getuser.selectUserFromPhone();
			if (po != null) {
				dofriend(type, idtemp);
			} else {
				Intent intent = new Intent();
				intent.setClass(NewKitchenFriend.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	/****************************************************************************************/

	/**
	 * 推荐功能
	 */
	private void fiveRecommend() {
		AsyncHttpResponseHandler res = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (content != null && content.length() > 0) {
					// The raw response is saved to the local database before parsing; rePo is
					// rebuilt only for a non-empty body, and initHeadView keeps the old header if
					// the parsed list is empty.
					rePOString = content;
					indb.open();
					indb.insertContent(recommendWeibo, content);
					indb.closeclose();
					rePo.clear();
					// 需要将数据转化成内部可以使用的内容
					if (JsonToObject.jsonToGetWeiboLIstBean(rePOString) != null)
						rePo.addAll(JsonToObject.jsonToGetWeiboLIstBean(rePOString).getList());

					initHeadView();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failure is ignored; the header keeps what it already showed.
				super.onFailure(error, content);
			}
		};
		ApiNew.post(Constant.GET_TOP_WEIBO_LIST, res);
	}

	/****************************************************************************************/

	/**
	 * 点击“精华、回帖、最新”之类的做访问
	 * 
	 * @param type
	 * @param id
	 */
	private void dosearch(String type, String id) {
		// 类别发生变化
		if (!tempType.equals(type)) {
			// Switching category drops the old category's items before the request is sent.
			weiboPoList.clear();
			kitchenAdapter.notifyDataSetChanged();
			tempType = type;
		}
		// 首次访问，清除所有内容
		if (firstTime) {
			weiboPoList.clear();
			kitchenAdapter.notifyDataSetChanged();
		}

		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("id", id);

		AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog appears only for the first page after a switch; load-more
				// and refresh run without it.
				if (firstTime) {
					showProgress(NewKitchenFriend.this);
					firstTime = false;
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (content != null && content.length() > 0) {
					GetWeiboLIstBean getWeiboLIstBean = JsonToObject.jsonToGetWeiboLIstBean(content);
					if (getWeiboLIstBean != null && getWeiboLIstBean.getList() != null
							&& getWeiboLIstBean.getList().size() > 0) {
						weiboPoList.addAll(getWeiboLIstBean.getList());
						if (weiboPoList.size() > 0) {
							// The last item's id becomes the cursor; for example, after a page
							// ending in post "87", the next load-more sends id=87.
							idtemp = weiboPoList.get(weiboPoList.size() - 1).getId();
							isEnjoy();
						}
					}
				} else {
					// Only an empty body stops the indicators here; when items arrive, isEnjoy
					// calls onLoad after its lookups finish.
					onLoad();
				}
				dismissProgress();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				onLoad();
				dismissProgress();
			}
		};
		// Indicators and dialog are cleared before posting, so no state is left over from a
		// previous fetch; onStart may then reopen the dialog.
		onLoad();
		dismissProgress();
		ApiNew.post(Constant.GET_WEIBO_LIST, params, response);
	}

	/**
	 * 判断是否已经赞过
	 */
	private void isEnjoy() {
		// 如果已登录，则检查是否赞过，并加到map中
		new AsyncTask<String, String, String>() {
			// Copied when the task is created, so the background loop walks its own list rather
			// than weiboPoList.
			private final List<FirstWeiBoPo> items = new ArrayList<FirstWeiBoPo>(weiboPoList);
			// Results collect in these local maps and are merged into the shared maps only in
			// onPostExecute, on the UI thread.
			private final Map<String, Boolean> enjoyed = new HashMap<String, Boolean>();
			private final Map<String, String> imageIds = new HashMap<String, String>();

			@Override
			protected String doInBackground(String... params) {
				// The copy holds every loaded post, not just the new page, so each call checks all
				// of them again.
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						FirstWeiBoPo firstWeiBoPo = items.get(i);
						if (po != null) {
							// One blocking request per post; without a stored user every post is
							// marked not liked with no network call, and a null result leaves no
							// entry for that id.
							Result result = api.isUserEnjoyWeibo(firstWeiBoPo.getId(),
									NewKitchenFriend.this);
							if (result != null) {
								if (result.getState() == 1) {
									enjoyed.put(firstWeiBoPo.getId(), true);
								} else {
									enjoyed.put(firstWeiBoPo.getId(), false);
								}
							}
						} else {
							enjoyed.put(firstWeiBoPo.getId(), false);
						}
						// The key is the id string followed by the index; for example, id "42" at
						// index 3 gives "423".
						imageIds.put(firstWeiBoPo.getId() + i, firstWeiBoPo.getPicid());
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				enjayMap.putAll(enjoyed);
				imageIdMap.putAll(imageIds);
				onLoad();
				if (weiboPoList.size() > 0) {
					kitchenAdapter.notifyDataSetChanged();
				}
			}

		}.execute();
	}

	/**
	 * 朋友圈接口
	 * 
	 * @param type
	 * @param id
	 */
	private void dofriend(String type, String id) {
		// Unlike dosearch, this method records the category change only after the response
		// arrives, in onPostExecute.
		if (firstTime) {
			weiboPoList.clear();
			kitchenAdapter.notifyDataSetChanged();
		}
		new AsyncTask<String, String, List<FirstWeiBoPo>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (firstTime) {
					showProgress(NewKitchenFriend.this);
					firstTime = false;
				}
			}

			@Override
			protected List<FirstWeiBoPo> doInBackground(String... params) {
				// type and id here are the method parameters, not the fields; the call blocks,
				// which is why it runs in doInBackground.
				GetWeiboLIstBean getWeiboLIstBean = api.getWeiboListAboutFriend(type, id,
						NewKitchenFriend.this);
				return getWeiboLIstBean != null ? getWeiboLIstBean.getList() : null;
			}

			@Override
			protected void onPostExecute(List<FirstWeiBoPo> result) {
				dismissProgress();
				super.onPostExecute(result);
				if (result != null) {
					// The menu handler has already emptied the list through firstTime, so this
					// clear only matters when firstTime was false.
					if (!tempType.equals(type)) {
						weiboPoList.clear();
						tempType = type;
					}
					weiboPoList.addAll(result);
					if (weiboPoList.size() > 0) {
						idtemp = weiboPoList.get(weiboPoList.size() - 1).getId();
						isEnjoy();
					}
				} else {
					onLoad();
				}
			}
		}.execute();

	}

	/**
	 * Request code checked in onActivityResult; a reply screen that returns a "wid" extra causes
	 * that post to open.
	 */
	private int JUMP_REPLAY = 333;

	/**
	 * 响应从回帖页面的返回，打开对应帖子的页面
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == JUMP_REPLAY && data != null) {
			String wid = data.getStringExtra("wid");

			// A missing or empty id does nothing.
			if (wid != null && wid.length() > 0) {
				Intent intent = new Intent(this, WeiboContent.class);
				intent.putExtra("mid", wid);
				this.startActivity(intent);
			}
		}

	}

	/**
	 * Detects a double tap: two ACTION_DOWN events within 500 ms scroll the list to the top. For
	 * example, downs at 1000 and 1300 ms are 300 apart, so it scrolls; a second down at 1700 ms
	 * instead resets count at the 500 ms check and starts a new pair with firstClick 1700.
	 */
	private class ButtonOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (firstClick != 0 && System.currentTimeMillis() - firstClick > 500) {
					count = 0;
				}
				count++;
				if (count == 1) {
					firstClick = System.currentTimeMillis();
				} else if (count == 2) {
					lastClick = System.currentTimeMillis();
					// 两次点击小于500ms 也就是连续点击
					if (lastClick - firstClick < 500) {
						listView.setSelection(0);
					}
					clear();
				}
			}
			// Returning false leaves the event unconsumed, so the touched views still handle it as
			// usual.
			return false;
		}

		private void clear() {
			count = 0;
			firstClick = 0;
			lastClick = 0;
		}
	}

}
