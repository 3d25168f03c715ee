/*
 * Runs a recipe search screen that returns the id of the row the user picks to the activity that
 * opened it. A search button starts doSearch, which fetches the first page on a worker thread in
 * PrepareData and then builds the list on the main thread in setView. Later pages are fetched
 * ahead into the shared temporary buffer by loadRemnantListItem, guarded by the activity's own
 * lock. A footer tap moves that buffer into data through setTemporary2data, and m_handler then
 * refreshes the list and starts the next fetch. The data list is replaced on each search and is
 * only appended to on the main thread.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.PromptAdapter;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.PageBean;
import cn.belrivel.util.SimplifiedTraditionalTransfer;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class SearchForSelect extends BelrivelActivity {
	/**
	 * Last raw page returned by the API. setView reads its size to choose between the result list
	 * and the "no results" view, so it must be set before setView runs.
	 */
	private ArrayList<ContentBean> contentList = null;
	/**
	 * Raw API result: element 0 is the ContentBean page, and element 1 is the PageBean list, which
	 * only PrepareData reads.
	 */
	private ArrayList<Object> ob = null;
	private ListView listView = null;
	/**
	 * Rows shown by the adapter and indexed by listListener. Each search replaces this list, and
	 * later pages are appended to it on the main thread.
	 */
	private ArrayList<ContentBean> data = null;
	/**
	 * Holds the next page before it is shown. loadRemnantListItem fills it under the activity lock
	 * only when it is empty. setTemporary2data copies it into data and then clears it.
	 */
	private ArrayList<ContentBean> temporary = new ArrayList<ContentBean>();
	private ArrayList<String> list = new ArrayList<String>();

	/**
	 * Offset sent with each request, kept as a string. It is "0" for a new search and data.size()
	 * for later pages.
	 */
	private String begin;
	/**
	 * On a TW locale the same field is switched to simplified script before each request and back
	 * to traditional in setView for display.
	 */
	private String queryString;
	/**
	 * Page list from the first page's response. testIsEnd compares the scroll position against its
	 * size.
	 */
	private ArrayList<PageBean> pList = null;
	private LinearLayout layout;
	private ImageButton searchButton;
	private AutoCompleteTextView queryText;
	private SearchAdapter adapter = null;
	private Handler handler = new Handler();
	/**
	 * Number of rows from the top of the list through the last visible one, updated on every
	 * scroll callback.
	 */
	private int m_nLastItem = 0;
	/**
	 * Retry counter for setTemporary2data's wait loop.
	 */
	private int nums = 0;
	/**
	 * Fixed suggestion words copied into list by intialAutoText for the query box's dropdown.
	 */
	private String[] autotext = { "\u5927\u7c73", "\u5c0f\u9ea6", "\u7389\u7c73", "\u5c0f\u7c73", "\u9ad8\u7cb1",
			"\u839c\u9ea6", "\u835e\u9ea6", "\u7cef\u7c73", "\u858f\u7c73", "\u4f4e\u7b4b\u9762\u7c89",
			"\u9ad8\u7b4b\u9762\u7c89", "\u4e2d\u7b4b\u9762\u7c89", "\u7389\u7c73\u9762\u7c89", "\u9762\u6761",
			"\u7c89\u4e1d", "\u5e74\u7cd5", "\u9ec4\u8c46", "\u7eff\u8c46", "\u7ea2\u8c46", "\u9ed1\u8c46",
			"\u9752\u8c46", "\u6241\u8c46", "\u8c4c\u8c46", "\u70e4\u9eb8", "\u7d20\u9e21", "\u9ec4\u8c46\u82bd",
			"\u7eff\u8c46\u82bd", "\u8c46\u8150\u5e72", "\u8c46\u8150", "\u8c46\u76ae", "\u767d\u83dc", "\u83e0\u83dc",
			"\u6cb9\u83dc", "\u751f\u83dc", "\u9999\u83dc", "\u97ed\u83dc", "\u82cb\u83dc", "\u83dc\u82b1",
			"\u897f\u5170\u82b1", "\u82a5\u84dd", "\u841d\u535c", "\u80e1\u841d\u535c", "\u85d5", "\u5c71\u836f",
			"\u6d0b\u8471", "\u828b\u5934", "\u9a6c\u94c3\u85af", "\u7ea2\u85af", "\u7d2b\u85af", "\u7af9\u7b0b",
			"\u767e\u5408", "\u9a6c\u8e44", "\u832d\u767d", "\u83f1\u89d2", "\u51ac\u74dc", "\u5357\u74dc",
			"\u4e1d\u74dc", "\u9ec4\u74dc", "\u82e6\u74dc", "\u897f\u846b\u82a6", "\u8304\u5b50", "\u756a\u8304",
			"\u5723\u5973\u679c", "\u8fa3\u6912", "\u67ff\u5b50\u6912", "\u6bdb\u8c46", "\u8c47\u8c46",
			"\u56db\u5b63\u8c46", "\u6241\u8c46", "\u8c4c\u8c46", "\u8695\u8c46", "\u82b8\u8c46", "\u8611\u83c7",
			"\u9999\u83c7", "\u94f6\u8033", "\u6728\u8033", "\u91d1\u9488\u83c7", "\u9c8d\u674f\u83c7", "\u5e73\u83c7",
			"\u8336\u6811\u83c7", "\u6d77\u5e26", "\u7d2b\u83dc", "\u53d1\u83dc", "\u6d77\u82d4", "\u82f9\u679c",
			"\u6a58\u5b50", "\u6843", "\u68a8", "\u67d1", "\u6a59", "\u9999\u8549", "\u7315\u7334\u6843",
			"\u897f\u74dc", "\u67e0\u6aac", "\u9f99\u773c", "\u6a31\u6843", "\u8292\u679c", "\u6728\u74dc",
			"\u5c71\u6942", "\u9c9c\u67a3", "\u8349\u8393", "\u8461\u8404", "\u67ff", "\u83e0\u841d", "\u674f",
			"\u7518\u8517", "\u8461\u8404\u5e72", "\u674f\u5e72", "\u871c\u67a3", "\u67ff\u997c", "\u6838\u6843",
			"\u9ed1\u829d\u9ebb", "\u767d\u829d\u9ebb", "\u674f\u4ec1", "\u82b1\u751f", "\u8170\u679c", "\u83b2\u5b50",
			"\u677e\u5b50", "\u8475\u82b1\u5b50", "\u897f\u82a1\u5b9e", "\u677f\u6817", "\u5357\u74dc\u5b50",
			"\u9999\u69a7", "\u699b\u5b50", "\u74dc\u5b50", "\u732a\u8089", "\u4e94\u82b1\u8089", "\u91cc\u810a\u8089",
			"\u7626\u8089", "\u732a\u811a", "\u732a\u8e44", "\u732a\u809d", "\u732a\u809a", "\u80a5\u80a0",
			"\u732a\u8840", "\u732a\u76ae", "\u732a\u8170", "\u732a\u5fc3", "\u6392\u9aa8", "\u732a\u9f99\u9aa8",
			"\u68d2\u9aa8", "\u8154\u9aa8", "\u732a\u8e44\u7b4b", "\u732a\u6247\u9aa8", "\u732a\u8033\u6735",
			"\u54b8\u8089", "\u718f\u8089", "\u814a\u8089", "\u706b\u817f", "\u814a\u80a0", "\u57f9\u6839",
			"\u725b\u8089", "\u725b\u8169", "\u725b\u91cc\u810a\u8089", "\u725b\u6392", "\u725b\u767e\u53f6",
			"\u7f8a\u8089", "\u7f8a\u6392", "\u7f8a\u874e\u5b50", "\u7f8a\u809a", "\u9e21\u8089", "\u9e21\u817f",
			"\u9e21\u7fc5", "\u9e21\u722a", "\u9e21\u80f8", "\u9e21\u80d7", "\u9e2d\u8089", "\u9e2d\u817f",
			"\u9e2d\u8840", "\u9e2d\u638c", "\u9e2d\u80d7", "\u9e4c\u9e51\u8089", "\u9e3d\u5b50\u8089", "\u725b\u86d9",
			"\u72d7\u8089", "\u5154\u8089", "\u9e7f\u8089", "\u9e45\u809d", "\u706b\u9e21", "\u9e21\u86cb",
			"\u9e2d\u86cb", "\u9e45\u86cb", "\u9e4c\u9e51\u86cb", "\u9e3d\u86cb", "\u54b8\u86cb", "\u76ae\u86cb",
			"\u8349\u9c7c", "\u9cab\u9c7c", "\u9c88\u9c7c", "\u94f6\u9c7c", "\u9ca4\u9c7c", "\u9ed1\u9c7c",
			"\u4e09\u6587\u9c7c", "\u9ec4\u9c7c", "\u5e26\u9c7c", "\u9cd5\u9c7c", "\u9cb3\u9c7c", "\u9ec4\u9cdd",
			"\u58a8\u9c7c", "\u9c7f\u9c7c", "\u7ae0\u9c7c", "\u660e\u867e", "\u57fa\u56f4\u867e", "\u6d77\u867e",
			"\u6cb3\u867e", "\u9f99\u867e", "\u5c0f\u9f99\u867e", "\u68ad\u5b50\u87f9", "\u5927\u95f8\u87f9",
			"\u82b1\u87f9", "\u6247\u8d1d", "\u6587\u86e4", "\u9c8d\u9c7c", "\u7261\u86ce", "\u87ba\u86f3",
			"\u6d77\u8707", "\u6d77\u53c2", "\u6d77\u7c73", "\u867e\u4ec1", "\u867e\u76ae", "\u867e\u5e72",
			"\u725b\u5976", "\u7f8a\u5976", "\u5976\u7c89", "\u9178\u5976", "\u70bc\u4e73", "\u5976\u916a" };
	private PromptAdapter<String> promptadapter = null;
	/**
	 * Created on the main thread, so it runs there. The adapter is refreshed here after the
	 * moved rows have been appended to data on this thread, and the next page is then prefetched.
	 */
	private Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			adapter.notifyDataSetChanged();
			loadThread();
		}
	};

	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The intent is never started here. It only carries the id back through setResult.
			Intent i = new Intent(SearchForSelect.this, RecipeDetail.class);
			ContentBean searchBean = data.get(position);
			i.putExtra("_id", searchBean.getId().toString());
			// The chosen recipe id goes back to the calling activity in the "_id" extra, and this
			// screen closes.
			SearchForSelect.this.setResult(RESULT_OK, i);
			SearchForSelect.this.finish();
		}
	};

	private View addMoreView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		layout = (LinearLayout) findViewById(R.id.searchNullId);

		listView = (ListView) findViewById(R.id.SearchList);
		initaddMoreView();
		// The footer is added before any adapter is set, because older platform versions reject
		// addFooterView after setAdapter.
		listView.addFooterView(addMoreView);
		// 为listView加入滑动事件监听接口;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, firstVisibleItem 5 with 6 visible rows gives 11.
				m_nLastItem = firstVisibleItem + visibleItemCount;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The check runs only once scrolling has stopped (state 0 is idle) and the last
				// visible row count equals the adapter's row count.
				if (m_nLastItem == adapter.getCount()) {
					if (scrollState == 0) {
						if (testIsEnd()) {				
							updateLoadButton(View.VISIBLE);
						}
					}
				}
			}
		});
		searchButton = (ImageButton) findViewById(R.id.searchButtonList);
		queryText = (AutoCompleteTextView) findViewById(R.id.queryStringList);
		intialAutoText();
		// The box starts unfocusable so the keyboard does not open with the screen. The click
		// listener below enables focus and shows the keyboard.
		queryText.setFocusable(false);

		queryText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				queryText.setFocusable(true);
				queryText.setFocusableInTouchMode(true);
				queryText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(queryText, 0);
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new search always starts at offset 0.
				begin = "0";
				// This local copy is trimmed only for the emptiness check. The field gets the
				// untrimmed text, which is trimmed when the request is built.
				String queryString = queryText.getText().toString().trim();
				if (queryString.length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(queryText.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					SearchForSelect.this.queryString = queryText.getText()
							.toString();
					doSearch();
				} else {
					showToast(Toast.LENGTH_SHORT, "搜索关键字不能为空");
				}
			}
		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}

	/**
	 * Uses 10 rows per page. For m_nLastItem 23, page is 2 and mod is 3, so page becomes 3, and
	 * the method returns true only if pList holds more than 3 pages.
	 */
	private boolean testIsEnd() {
		int rows = 10;
		int page = m_nLastItem / rows;
		int mod = m_nLastItem % rows;
		if (mod > 0) {
			page++;
		}
		if (page < pList.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows the prefetched page in the list, fetching it first when the buffer is empty. The next
	 * prefetch starts once the page is shown.
	 */
	private void LoadRemainingItems() {
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					// Order matters here. The fetch is skipped if a prefetched page is already
					// waiting. setTemporary2data posts data.addAll before the message is sent, and
					// both run on the main looper in that order, so rows are added before
					// notifyDataSetChanged.
					loadRemnantListItem();
					setTemporary2data();
					m_handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}

	public void onDestroy() {
		super.onDestroy();
		// Closes any progress dialog still open so it does not outlive the activity.
		dismissProgress();
	}

	private void setView() {
		// If the request threw before contentList was assigned, it is null and the exception
		// reaches updateView's catch, which shows the no-network toast and closes the screen.
		if (contentList.size() > 0) {
			// Removes any "no results" views left by a previous search. The footer is rebuilt
			// because noMoreHandler may have changed its text and disabled its click for the
			// earlier query.
			layout.removeAllViews();
			listView.removeFooterView(addMoreView);
			initaddMoreView();
			listView.addFooterView(addMoreView);
			adapter = new SearchAdapter(SearchForSelect.this, data);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(listListener);
			queryText = (AutoCompleteTextView) findViewById(R.id.queryStringList);
			String areaString = this.getResources().getConfiguration().locale
					.getCountry();
			// The query was converted to simplified script for the request and is shown in
			// traditional script again on a TW locale.
			if (areaString.equals("TW")) {
				queryString = SimplifiedTraditionalTransfer
						.simpleTocompl(queryString);
			}
			queryText.setText(queryString);
			// Starts filling the buffer with the second page while the user reads the first.
			loadThread();
		} else {
			// An adapter is still set on an empty result, so the scroll listener's
			// adapter.getCount() has an adapter to call.
			adapter = new SearchAdapter(SearchForSelect.this, data);
			listView.setAdapter(adapter);
			listView.removeFooterView(addMoreView);
			setSeachNullView();
		}
	}

	/**
	 * Moves the prefetched page from the shared buffer into data and then empties the buffer. If
	 * the prefetch has not arrived yet, it waits one second and tries again, up to 10 attempts in
	 * total. nums counts those attempts and goes back to 0 after a page is moved or the attempts
	 * run out.
	 */
	private void setTemporary2data() {
		ArrayList<ContentBean> t = getTemporary();
		if (t != null) {
			if (t.size() == 0) {
				try {
					// Runs on LoadRemainingItems' worker thread, so sleeping does not block the
					// UI. At most about ten seconds are spent waiting before giving up.
					Thread.sleep(1000L);
					nums++;
					if (nums < 10) {
						replay();
					} else {
						nums = 0;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				nums = 0;
				// The rows are copied first because the buffer is cleared right away, before the
				// posted runnable runs on the main thread.
				final ArrayList<ContentBean> rows = new ArrayList<ContentBean>();
				for (ContentBean searchbean : t) {
					rows.add(searchbean);
				}
				// empty the buffer so the next page gets fetched
				t.clear();
				// the adapter's list is changed only on the main thread
				handler.post(new Runnable() {
					public void run() {
						data.addAll(rows);
					}
				});
			}
		}
	}

	/**
	 * Recursion through setTemporary2data, with depth bounded by nums reaching 10.
	 */
	private void replay() {
		setTemporary2data();
	}

	/**
	 * Fetches the next page in the background without a progress dialog. Exceptions are only
	 * logged.
	 */
	private void loadThread() {
		new Thread() {
			public void run() {
				try {
					loadRemnantListItem();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Synchronized on the activity, the same lock used by getTemporary and PrepareData's clear. It
	 * does nothing while a fetched page is still waiting in the buffer. For example, with 10 rows
	 * already in data, it requests offset "10".
	 */
	private synchronized void loadRemnantListItem() {
		ArrayList<ContentBean> t = getTemporary();
		if (t.size() <= 0) {
			begin = "" + data.size() + "";
			Api api = new Api();
			try {
				String areaString = this.getResources().getConfiguration().locale
						.getCountry();
				if (areaString.equals("TW")) {
					// Converting every time is repeated work, but the query is sent in simplified
					// script whatever the user typed.
					queryString = SimplifiedTraditionalTransfer
							.complTosimple(queryString);
				}
				ob = api.getQueryContent(queryString.trim(), begin);
				contentList = (ArrayList<ContentBean>) ob.get(0);
				if (contentList.size() > 0) {
					for (int i = 0; i < contentList.size(); i++) {
						ContentBean contentbean = contentList.get(i);
						ContentBean item = new ContentBean();
						item.setId(contentbean.getId());
						String totalnameString = null;
						String totalcontentString = null;
						String name = null;
						String content = null;
						if (areaString.equals("TW")) {
							totalnameString = SimplifiedTraditionalTransfer
									.simpleTocompl(contentbean.getName());
							totalcontentString = SimplifiedTraditionalTransfer
									.simpleTocompl(contentbean.getContent());
						} else {
							totalnameString = contentbean.getName();
							totalcontentString = contentbean.getContent();
						}
						name = totalnameString;
						// Server highlight spans are rewritten as font color tags, which
						// Html.fromHtml renders. The same rewrite is applied to the content below.
						Spanned namestyle = Html.fromHtml(name.replace(
								"<span class='belrivel'>",
								"<font color=\"#C17D0D\">").replace("</span>",
								"</font>"));
						item.setNameSpanned(namestyle);
						content = totalcontentString;
						Spanned c = Html.fromHtml(content.replace(
								"<span class='belrivel'>",
								"<font color=\"#C17D0D\">").replace("</span>",
								"</font>"));
						item.setContentSpanned(c);
						item.setHasVideo(contentbean.isHasVideo());
						// The image id is copied only when non-empty. Otherwise the new bean keeps
						// its default.
						if (contentbean.getImageid() != null
								&& contentbean.getImageid().length() > 0) {
							item.setImageid(contentbean.getImageid());
						}
						t.add(item);
					}
				} else {
					// An empty page means the results are exhausted. The footer is updated on the
					// main thread through noMoreHandler.
					noMoreHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the first page into a fresh data list on a worker thread. pList is updated only when
	 * the page has rows, so an empty search keeps the previous query's page list.
	 */
	private void PrepareData() {
		data = new ArrayList<ContentBean>();
		synchronized (this) {
			// rows prefetched for the previous query are dropped
			getTemporary().clear();
		}
		contentList = null;
		Api api = new Api();
		try {
			String areaString = this.getResources().getConfiguration().locale
					.getCountry();
			if (areaString.equals("TW")) {
				queryString = SimplifiedTraditionalTransfer
						.complTosimple(queryString);
			}
			ob = api.getQueryContent(queryString.trim(), begin);
			contentList = (ArrayList<ContentBean>) ob.get(0);
			if (contentList.size() > 0) {
				for (int i = 0; i < contentList.size(); i++) {
					ContentBean contentbean = contentList.get(i);
					ContentBean item = new ContentBean();
					item.setId(contentbean.getId());
					String totalnameString = null;
					String totalcontentString = null;
					String name = null;
					String content = null;
					if (areaString.equals("TW")) {
						totalnameString = SimplifiedTraditionalTransfer
								.simpleTocompl(contentbean.getName());
						totalcontentString = SimplifiedTraditionalTransfer
								.simpleTocompl(contentbean.getContent());
					} else {
						totalnameString = contentbean.getName();
						totalcontentString = contentbean.getContent();
					}
					name = totalnameString;
					Spanned namestyle = Html.fromHtml(name.replace(
							"<span class='belrivel'>", "<font color=\"#C17D0D\">")
							.replace("</span>", "</font>"));
					item.setNameSpanned(namestyle);
					content = totalcontentString;
					Spanned c = Html.fromHtml(content.replace(
							"<span class='belrivel'>", "<font color=\"#C17D0D\">")
							.replace("</span>", "</font>"));
					item.setContentSpanned(c);
					item.setHasVideo(contentbean.isHasVideo());
					if (contentbean.getImageid() != null
							&& contentbean.getImageid().length() > 0) {
						item.setImageid(contentbean.getImageid());
					}
					data.add(item);
				}
				pList = (ArrayList<PageBean>) ob.get(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Network and parsing run off the main thread. Views are touched only through updateView's
	 * post.
	 */
	private void doSearch() {
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					PrepareData();
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog is dismissed right after the post, so it can close before setView has
				// run.
				dismissProgress();
			}
		}.start();
	}

	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					setView();
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while building the view is treated as lost network: a toast is
					// shown and the screen closes.
					goTofavorites();
				}
			}
		});
	}

	private void updateLoadButton(final int i) {
		handler.post(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * type is passed straight to Toast.setDuration, so it takes LENGTH_SHORT or LENGTH_LONG. The
	 * text is shown in the custom toast layout.
	 */
	protected void showToast(int type, String content) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(content);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	/**
	 * Inflates with no parent, so the layout's root parameters are not applied.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	/**
	 * Shows the no-network toast and closes the screen without setting a result.
	 */
	private void goTofavorites() {
		showNoNetToast(Toast.LENGTH_LONG);
		finish();
	}

	protected void showNoNetToast(int type) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText("无法连接网络");
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	/**
	 * Builds the empty-result message in code: a padded spacer layout, then a layout holding the
	 * text. Padding is in pixels, and text size 13 is in scaled pixels by default.
	 */
	private void setSeachNullView() {
		queryText.setText(queryString);
		queryText.setFocusable(false);
		layout.removeAllViews();
		// Detaching the adapter and click listener leaves no stale rows to tap.
		listView.setAdapter(null);
		listView.setOnItemClickListener(null);
		TextView tv = new TextView(this);
		tv.setText("找不到和查询相匹配的结果。");
		tv.setTextSize(13);
		tv.setPadding(20, 0, 0, 0);
		LinearLayout linelayout = new LinearLayout(this);
		linelayout.setPadding(20, 20, 20, 20);
		layout.addView(linelayout);
		RelativeLayout rlayout = new RelativeLayout(this);
		rlayout.addView(tv);
		layout.addView(rlayout);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes any progress dialog. The super call then still handles the
		// key normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismissProgress();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shares the activity lock with loadRemnantListItem, so the buffer reference is read while no
	 * fetch holds the lock.
	 */
	public synchronized ArrayList<ContentBean> getTemporary() {
		return temporary;
	}

	public void setTemporary(ArrayList<ContentBean> temporary) {
		this.temporary = temporary;
	}

	/**
	 * Each call appends the words again to list, so it is meant to run once, from onCreate.
	 */
	public void intialAutoText() {
		for (String text : autotext) {
			list.add(text);
		}
		promptadapter = new PromptAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, list);
		queryText.setAdapter(promptadapter);
	}

	/**
	 * Builds a fresh footer whose tap loads the waiting page. setView calls this again on each
	 * search to undo noMoreHandler's changes.
	 */
	private void initaddMoreView() {
		LayoutInflater scan = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addMoreView = scan.inflate(R.layout.addmore, null);
		addMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoadRemainingItems();
				// LoadRemainingItems fetches the page itself when the buffer is empty, and the
				// next prefetch starts once the page has been shown.
				updateLoadButton(View.GONE);
			}
		});
	}

	/**
	 * Created on the main thread, so it can change the footer's views. The no-op listener stops
	 * further load attempts after the last page.
	 */
	private Handler noMoreHandler = new Handler() {
		public void handleMessage(final Message msg) {
			TextView text = (TextView) addMoreView.findViewById(R.id.addmore);
			text.setText(R.string.nomore);
			addMoreView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
	};
}
