/*
 * Searches for users by a query string and shows them in a list that loads more as it scrolls,
 * marking each user with whether they are a friend. searchKeyWord(query, begin, isFromSearch)
 * posts the query and offset, the success handler parses the JSON reply, and doSearchMore checks
 * friendship on a background thread and then appends the users on the UI thread. Scrolling near
 * the end calls the no-argument searchKeyWord, which uses the current list size as the next
 * offset. A first-page search (begin 0) runs only while isSearch is true, which setIsSearch and
 * clearData re-arm.
 */
package cn.belrivel.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.CookPoListAdapter;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.CookFriendApi;
import cn.belrivel.http.HttpClient;
import cn.belrivel.bean.CookFriendsBean;
import cn.belrivel.bean.CookPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.UserLoader;
import cn.belrivel.view.CustomProgressDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户查找界面
 * 
 */
public class KitchenFriendFragment extends MyFragment {
	private ListView listView;
	TextView tvEmpty;
	CookPoListAdapter mAdapter;
	List<CookPo> cookPoList;
	private String queryString = "";
	private int begin = 0;
	/**
	 * Gate for first-page searches: it is cleared by every request, so repeated begin-0 calls are
	 * ignored until setIsSearch or clearData sets it again.
	 */
	private Boolean isSearch = true;
	/**
	 * User id to friend flag, shared with the adapter and written from the AsyncTask's background
	 * thread, hence the synchronized wrapper.
	 */
	Map<String, Boolean> map = Collections.synchronizedMap(new HashMap<String, Boolean>());
	CookFriendApi api = new CookFriendApi();
	private CustomProgressDialog cpreDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_search_content,
				null);
		listView = (ListView) view.findViewById(R.id.list);
		tvEmpty = (TextView) view.findViewById(R.id.emptyMsg);
		listView.setOnItemClickListener(listListener);
		if (cookPoList == null)
			cookPoList = new ArrayList<CookPo>();
		mAdapter = new CookPoListAdapter(getActivity(), cookPoList, map);
		listView.setAdapter(mAdapter);

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more when the scroll state changes and the last visible position is within
				// two items of the end; with 20 items, m_nLastItem 19 > 17 triggers a load.
				if (mAdapter != null && m_nLastItem > mAdapter.getCount() - 3) {
					searchKeyWord();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				m_nLastItem = firstVisibleItem + visibleItemCount;
				totalcontent = totalItemCount;
			}
		});
		return view;
	}

	int m_nLastItem = 0, totalcontent = 0;
	int searchPage = 0;

	final void searchKeyWord() {
		if (cookPoList != null && cookPoList.size() > 0) {
			tvEmpty.setVisibility(View.GONE);
			// The item count is the next offset; searchPage remembers the last one requested, so
			// with 20 items begin=20 is sent once and later scroll events are ignored until the
			// list grows.
			int cntPage = cookPoList.size();
			if (cntPage != searchPage) {
				searchPage = cntPage;
				searchKeyWord(queryString, cntPage, false);
			}
		} else {
			// An empty list shows the empty message and loads nothing more.
			tvEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void showProgress(Context activity) {
		// Cancels any earlier dialog so only one progress dialog is open at a time.
		if (cpreDialog != null) {
			cpreDialog.cancel();
		}
		cpreDialog = new CustomProgressDialog(activity);
		cpreDialog.show();
	}

	@Override
	protected void dismissProgress() {
		if (cpreDialog != null && cpreDialog.isShowing()) {
			cpreDialog.dismiss();
		}

	}

	public void setIsSearch() {
		isSearch = true;
	}

	public void searchKeyWord(String queryString, int begin,
			final Boolean isFromSearch) {
		if (begin == 0 && !isSearch)
			return;
		isSearch = false;
		this.begin = begin;
		// A new search resets searchPage so onPostExecute can clear the list on an empty first
		// page, and paging starts over.
		if (begin == 0)
			searchPage = 0;
		if (queryString == null)
			this.queryString = "";
		else
			this.queryString = queryString;
		RequestParams params = new RequestParams();
		params.put("queryString", this.queryString);
		params.put("begin", "" + this.begin);
		// The dialog is shown only for the first page, and errors from showing it are ignored.
		try {
			if (begin == 0)
				showProgress(getActivity());
		} catch (Exception exception) {
		}
		isSearch = false;
		HttpClient.request(ApiUrls.SEARCH_USER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String reuslt) {
				super.onSuccess(reuslt);
				try {
					// A fresh search empties the old results before the new page is appended.
					if (isFromSearch && cookPoList != null
							&& cookPoList.size() > 0) {
						cookPoList.clear();
						mAdapter.notifyDataSetChanged();
					}
					CookFriendsBean listPo = jsonToObjCookPo(reuslt);
					if (listPo == null || listPo.getUserList() == null
							|| listPo.getUserList().size() == 0) {
						// Only shows the empty message; whether the list is cleared is decided
						// later in onPostExecute.
						tvEmpty.setVisibility(View.VISIBLE);
					}
					doSearchMore(listPo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failure only dismisses the dialog; isSearch stays false, so a begin-0 retry
				// needs setIsSearch.
				dismissProgress();
			}
		});

	}

	// 点击条目打开该用户的主页
	private OnItemClickListener listListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent(getActivity(), MeHomePageActivity.class);
			// Uses the adapter's row id as the index into cookPoList and skips negative ids.
			if (id >= 0) {
				intent.putExtra("id", cookPoList.get((int) id).getId());
				startActivity(intent);
			}

		}
	};

	/**
	 * 添加获取更多方法
	 * 
	 * @param listPo
	 */
	final void doSearchMore(final CookFriendsBean listPo) {

		// Runs the per-user friend checks off the UI thread, since api.isFriend is called once for
		// each returned user.
		new AsyncTask<String, String, CookFriendsBean>() {
			@Override
			protected CookFriendsBean doInBackground(String... params) {
				List<CookPo> cookPos = new ArrayList<CookPo>();
				if (listPo != null && listPo.getUserList() != null
						&& listPo.getUserList().size() > 0) {
					cookPos.addAll(listPo.getUserList());
				}

				UserLoader userLoader = new UserLoader(getActivity());
				UsersPo userBean = userLoader.getCurrentUser();
				// Friend flags are filled only when a current user is found; otherwise the map is
				// left unchanged.
				if (cookPos != null && cookPos.size() > 0 && userBean != null) {
					for (CookPo cookPo : cookPos) {
						boolean isFriend = api
								.isFriend(cookPo.getId(), getActivity());
						map.put(cookPo.getId(), isFriend);
					}
				}

				return listPo;
			}

			@Override
			protected void onPostExecute(CookFriendsBean listPo) {
				if (listPo == null || listPo.getUserList() == null
						|| listPo.getUserList().size() == 0) {
					// An empty reply clears the list only for a first-page search; an empty later
					// page keeps the items already shown.
					if (searchPage == 0) {
						cookPoList.removeAll(cookPoList);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					cookPoList.addAll(listPo.getUserList());
					mAdapter.notifyDataSetChanged();
				}
				dismissProgress();

				super.onPostExecute(listPo);
			}
		}.execute();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}

	/**
	 * Returns null when Gson fails to parse the reply, which the callers treat as no results.
	 */
	static CookFriendsBean jsonToObjCookPo(String json) {
		Gson gson = new Gson();
		CookFriendsBean listInfo;
		try {
			listInfo = gson.fromJson(json,
					new TypeToken<CookFriendsBean>() {
					}.getType());
			if (listInfo == null) {
				listInfo = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			listInfo = null;
		}
		return listInfo;
	}

	/**
	 * Re-arms first-page searching and empties the same list object the adapter holds.
	 */
	public void clearData() {
		isSearch = true;
		if (cookPoList != null && cookPoList.size() > 0) {
			cookPoList.clear();
		}
	}

}
