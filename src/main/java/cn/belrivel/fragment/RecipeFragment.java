/*
 * Runs a recipe keyword search and shows the results in a list, loading further batches when the
 * user scrolls to the bottom. doSearch runs PrepareData on a background thread to fetch the first
 * batch, each editor's profile and the page list. It then calls setView on the main thread, which
 * either binds the results and at once asks for the next batch, or shows the server's suggested
 * keyword. doSearchMore fetches later batches through loadRemnantListItem, which offsets by the
 * current size of data, and page and searchPage keep it to one request per page number. In a TW
 * locale, queries are sent in simplified characters and names and text are shown in traditional
 * ones.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.RecipeAdapter;
import cn.belrivel.http.CookFriendApi;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.PageBean;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.util.ActivityHelper;
import cn.belrivel.util.ChineseConverter;
import cn.belrivel.util.ToastHandler;
import cn.belrivel.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeFragment extends MyFragment {

	ListView listView = null;
	TextView tvEmpty = null;
	private ActivityHelper activityHelper = null;
	/**
	 * Gates a fresh search: doSearch sets it false when it starts from begin "0", and only
	 * clearData or a tap on the suggestion sets it back to true.
	 */
	private Boolean isSearch = true;
	/**
	 * Offset sent to the search API as a string; "0" marks a fresh search, and loadRemnantListItem
	 * sets it to the number of items already held in data.
	 */
	String begin = "0";
	String queryString;
	List<ContentBean> contentList = null;
	String suggest = "";
	private ArrayList<Object> searchResult = null;
	List<ContentBean> data = null;
	private ArrayList<ContentBean> temporary = new ArrayList<ContentBean>();
	/**
	 * Taken from element 1 of the search result; testIsEnd compares the number of pages shown
	 * against its size.
	 */
	private ArrayList<PageBean> pList = null;
	private static final int DIALOG_SINGLE_CHOICE = 7;
	RecipeAdapter adapter = null;
	private Handler handler = new Handler();
	private Map<String, UserWeiboPo> map = new HashMap<String, UserWeiboPo>();
	private View addMoreView;
	private LayoutInflater mLayoutInflater;
	/**
	 * One past the index of the last visible row, refreshed on every scroll event.
	 */
	int m_nLastItem = 0;
	ToastHandler messageHandler = null;
	private CustomProgressDialog cpreDialog = null;
	/**
	 * While page equals searchPage a batch is in flight and doSearchMore returns at once. For
	 * example, with page 1 and searchPage 0 a load starts and sets searchPage to 1, and further
	 * calls are skipped until onPostExecute raises page to 2.
	 */
	private int searchPage = 0;
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		View v = inflater.inflate(R.layout.gongke_showdetails, null);
		listView = (ListView) v.findViewById(R.id.listView);
		tvEmpty = (TextView) v.findViewById(R.id.tv_empty);
		activityHelper = new ActivityHelper(getActivity());
		messageHandler = new ToastHandler(activityHelper);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				m_nLastItem = firstVisibleItem + visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				if (adapter.getCount() == 0 || adapter == null)
					{
					return;
					}
				
				// More is requested only when the last adapter item is visible and scrolling has
				// come to rest.
				if ((m_nLastItem == adapter.getCount())) {
					if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
						// 判断是否还存在下一页数据
						if (testIsEnd()) {
							doSearchMore();
						}
					}
				}
			}

		});
		return v;
	}

	/**
	 * Rounds the shown-row count up to whole pages of ten and returns true while that is below
	 * pList's size, meaning more pages remain. Example: m_nLastItem 23 gives x = 2, then 3 for the
	 * remainder; with 5 pages it returns true, with 3 false. pList is set only when the first
	 * batch had items.
	 */
	final boolean testIsEnd() {
		int x = 0;
		x = m_nLastItem / 10;

		if (m_nLastItem % 10 > 0) {
			x = x + 1;
		}
		if (x < pList.size()) {
			return true;
		}

		return false;
	}

	/**
	 * With results, binds data and the author map to the list and immediately loads the next
	 * batch. Otherwise it leaves the list empty, shows the suggestion if there is one, removes the
	 * load-more footer and shows the activity's dialog.
	 */
	final void setView() {

		if (contentList != null && contentList.size() > 0) {
			adapter = new RecipeAdapter(getActivity(), data, map);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(listListener);
			// The query was converted to simplified characters for the request; this turns it back
			// to traditional for a TW locale.
			if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
				queryString=ChineseConverter.toTraditional(queryString);
			}
			doSearchMore();
		} else {

			adapter = new RecipeAdapter(getActivity(), data, map);
			if (suggest != null && suggest.length() > 0) {
				final View headerView = mLayoutInflater.inflate(R.layout.header, null);
				listView.addHeaderView(headerView);
				final View suggestView = mLayoutInflater.inflate(R.layout.find_suggest_list_item, null);
				TextView tv = (TextView) suggestView.findViewById(R.id.unit);
				tv.setText(suggest);
				suggestView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Resetting isSearch and begin lets doSearch pass its guard for the
						// suggested keyword; both headers are removed so they are not added twice
						// by the next empty result.
						isSearch = true;
						begin = "0";
						Message msg;
						if (suggest.length() > 0) {
							listView.removeHeaderView(suggestView);
							listView.removeHeaderView(headerView);
							queryString = suggest;
							doSearch();
						} else {
							msg = new Message();
							msg.obj = "搜索关键字不能为空";
							messageHandler.sendMessage(msg);
						}

					}
				});
				listView.addHeaderView(suggestView);
			}
			listView.setAdapter(adapter);
			listView.removeFooterView(addMoreView);
			getActivity().showDialog(DIALOG_SINGLE_CHOICE);
			dismissProgress();

		}
	}

	final void doSearchMore() {

		if (page == searchPage) {
			return;
		}

		// 开启线程
		AsyncTask<String, String, ArrayList<ContentBean>> task = new AsyncTask<String, String, ArrayList<ContentBean>>() {

			@Override
			protected ArrayList<ContentBean> doInBackground(String... params) {
				return loadRemnantListItem();
			}

			@Override
			protected void onPostExecute(ArrayList<ContentBean> result) {
				dismissProgress();
				// page advances even for a null or empty batch, so a later scroll can request
				// again.
				page++;
				if (result != null && result.size() > 0) {
					tvEmpty.setVisibility(View.GONE);
					for (ContentBean cbe : result) {
						// Batches can overlap, so items already in data, as judged by
						// ContentBean.equals, are skipped.
						if (!data.contains(cbe)) {
							data.add(cbe);
						}
					}
					adapter.notifyDataSetChanged();
				}
				super.onPostExecute(result);
			}
		};
		task.execute();

	}

	/**
	 * Runs on a background thread. datas is the shared temporary list itself, cleared first and
	 * then filled with copies of the fetched beans, so the returned list is reused by the next
	 * call; null is returned for an empty batch or any failure.
	 */
	final ArrayList<ContentBean> loadRemnantListItem() {
		
		searchPage = page;

		if (temporary != null && temporary.size() > 0) {
			temporary.clear();
		}

		ArrayList<ContentBean> datas = getTemporary();
		if (datas.size() > 0) {
			datas = null;
		} else {

			// Asks the server for items starting after those already loaded, e.g. begin "20" once
			// data holds 20.
			begin = "" + data.size();

			CookFriendApi api = new CookFriendApi();

			try {
				if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
					queryString=ChineseConverter.toSimplified(queryString);
				}
				this.searchResult = api.search(queryString.trim(), begin);
				// Element 0 of the search result holds the beans; each is copied into a new bean
				// so names and content can be converted for the locale.
				contentList = (ArrayList) searchResult.get(0);
				if (contentList.size() > 0) {
					for (int i = 0; i < contentList.size(); i++) {
						ContentBean cbe = contentList.get(i);
						ContentBean cb = new ContentBean();

						cb.setId(cbe.getId());
						String content = null, name = null;
						if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
							name = ChineseConverter.toTraditional(cbe.getName());
							content=ChineseConverter.toTraditional(cbe.getContent());
						} else {
							content=cbe.getContent();
							name = cbe.getName();
						}

						cb.setName(name);
						
						cb.setContent(content);
						cb.setEditname(cbe.getEditname());
						cb.setEditid(cbe.getEditid());
						cb.setAuthor(cbe.getAuthor());
						cb.setLikeCount(cbe.getLikeCount());
						cb.setCollectionCount(cbe.getCollectionCount());
						cb.setAuthorname(cbe.getAuthorname());
						cb.setLikeCount(cbe.getLikeCount());
						cb.setCollectionCount(cbe.getCollectionCount());
						cb.setMaterialList(cbe.getMaterialList());
						if (cbe.getImageid() != null && cbe.getImageid().length() > 0) {
							cb.setImageid(cbe.getImageid());
						}

						datas.add(cb);
					}
				} else {
					datas = null;
				}

			} catch (Exception e) {
				datas = null;
				e.printStackTrace();
			}

		}

		return datas;
	}

	/**
	 * Runs on a background thread and replaces data with a new list. For each first-batch item it
	 * also fetches the editor's profile and stores it in map under editid + id for the adapter.
	 * pList is set only when items came back; suggest is always read from element 2. Exceptions
	 * are printed and leave data as far as it was filled.
	 */
	final void PrepareData() {
		this.data = new ArrayList<ContentBean>();

		CookFriendApi api = new CookFriendApi();
		UserWeiboPo uwp = null;
		try {
			this.searchResult = api.search(queryString.trim(), begin);

			contentList = (ArrayList) searchResult.get(0);
			if (contentList.size() > 0) {
				for (int i = 0; i < contentList.size(); i++) {
					ContentBean cbe = contentList.get(i);
					ContentBean cb = new ContentBean();
					// The profile is requested for every item, one network call each, before the
					// editid check.
					uwp = api.getUserWeibo(cbe.getEditid());
					if (cbe.getEditid() != null && cbe.getEditid().length() > 0) {
						map.put(cbe.getEditid()+cbe.getId(), uwp);
					}
					cb.setId(cbe.getId());
					String content = null, name = null;
					if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
						name = ChineseConverter.toTraditional(cbe.getName());
						content=ChineseConverter.toTraditional(cbe.getContent());
					} else {
						content=cbe.getContent();
						name = cbe.getName();
					}

					cb.setName(name);
					cb.setContent(content);
					cb.setEditname(cbe.getEditname());
					cb.setEditid(cbe.getEditid());
					cb.setAuthor(cbe.getAuthor());
					cb.setLikeCount(cbe.getLikeCount());
					cb.setAuthorname(cbe.getAuthorname());
					cb.setCollectionCount(cbe.getCollectionCount());
					cb.setMaterialList(cbe.getMaterialList());
					if (cbe.getImageid() != null && cbe.getImageid().length() > 0) {
						cb.setImageid(cbe.getImageid());
					}

					data.add(cb);
				}
				this.pList = (ArrayList) searchResult.get(1);
			}

			this.suggest = (String) searchResult.get(2);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void doSearch() {

		// A new search (begin "0") runs only once until clearData or a tap on the suggestion sets
		// isSearch back to true.
		if (!isSearch && "0".equals(begin)){
			return;
		}
		
		if ("0".equals(begin)){
			isSearch = false;
		}

		// The progress dialog shown here is dismissed in onPostExecute or by setView.
		showProgress(getActivity());

		AsyncTask<String, String, String> tas = new AsyncTask<String, String, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (getResources().getConfiguration().locale.getCountry().equals("TW")){
					queryString = ChineseConverter.toSimplified(queryString);
				}
				
			}

			@Override
			protected String doInBackground(String... params) {
				PrepareData();
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				if (contentList == null || contentList.size() == 0) {
					tvEmpty.setVisibility(View.GONE);
				}

				// Any exception from setView falls back to showing the empty-text view.
				try {
					setView();
				} catch (Exception e) {
					e.printStackTrace();
					goTofavorites();
				}

				dismissProgress();

			}

		};

		tas.execute();

	}

	final void goTofavorites() {
		tvEmpty.setVisibility(View.VISIBLE);
	}

	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
			try {
				Intent intent = new Intent(getActivity(), NewRecipDetail.class);
				// The clicked position indexes data directly; a position past its end is caught
				// below and shown as a toast.
				intent.putExtra("_id", data.get(position).getId().toString());
				startActivity(intent);
			} catch (IndexOutOfBoundsException e) {
				Message msg = new Message();
				msg.obj = "内容异常，请稍候再试！";
				messageHandler.sendMessage(msg);

			}

		}
	};

	/**
	 * Returns the live list; the lock covers only this call, not later use of the list.
	 */
	public synchronized ArrayList<ContentBean> getTemporary() {
		return temporary;
	}

	/**
	 * Resets the offset and the isSearch gate so the next doSearch starts a fresh search, and
	 * empties every held list, refreshing the adapter if data changed.
	 */
	public void clearData() {
		isSearch = true;
		begin = "0";
		if (contentList != null && contentList.size() > 0) {
			contentList.clear();
		}

		if (data != null && data.size() > 0) {
			data.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		if (temporary != null && temporary.size() > 0) {
			temporary.clear();
		}
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

}
