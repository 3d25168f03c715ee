/*
 * Runs a keyword goods search whose pages come from `Api` on a worker thread; each result is
 * appended as a `TaoBaoKePo` to the list owned by `goodsListBean`, which then refreshes its
 * adapter. Sort tabs and the search button share one pattern: scroll to the top, clear the list,
 * reset `pageNo` to 1 and call `doSearch`, while the add-more view only increments `pageNo`.
 * Tapping an item builds a link carrying `sid`. If the Taobao app is installed, the link is loaded
 * in the `WebView`, whose client passes the first finished `itaobao` URL to an external activity
 * and sets `isrun`. A timer thread opens `WebViewDetail` if no such handoff happened within
 * `m_dwSplashTime`.
 */
package cn.belrivel.ui.goods;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.GoodsListBean;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.TaoBaoKePo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.WebViewDetail;
import cn.belrivel.util.CheckApk;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

public class SearchGoods extends BelrivelActivity {
	private ShowToast st;
	/**
	 * Receives messages whose `obj` is the text to show; it is fed from both UI listeners and
	 * worker threads.
	 */
	private MessageHandler messageHandler = null;

	private WebView webView;
	private Handler handler;
	private ProgressDialog pd;
	private Button search;
	private RelativeLayout defaultLayout;
	private RelativeLayout creditLayout;
	private RelativeLayout priceLayout;
	private RelativeLayout salesLayout;

	/**
	 * Handed to `GoodsListBean`; clicking it asks for the next page without clearing what is
	 * already listed.
	 */
	private View addMoreView;
	private GoodsListBean goodsListBean;
	private String keywords;
	private EditText queryStringList;
	private String url;
	/**
	 * Read once from shared preferences and appended to every item link.
	 */
	private String sid;
	/**
	 * Its constant name is sent to the API as the sort parameter, so renaming a constant changes
	 * the request.
	 */
	private SortViewSelect sort;
	/**
	 * One-based page index, reset to 1 whenever the query or sort changes.
	 */
	private int pageNo;

	/**
	 * Cleared on each item tap and set once the `WebView` hands an `itaobao` URL to another app;
	 * the fallback timer reads it from its own thread.
	 */
	private volatile boolean isrun = false;
	/**
	 * Latest fallback timer; older timers compare themselves to it and stay silent, so rapid taps
	 * produce at most one fallback from the newest tap.
	 */
	private volatile Thread currentTimer;

	private SharedPreferencesUtil sharedPreferencesUtil;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_goods);
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);

		pd = new ProgressDialog(this);
		handler = new Handler();

		webView = (WebView) findViewById(R.id.webview);

		sharedPreferencesUtil = new SharedPreferencesUtil();
		// The launching intent must carry a `keywords` extra; with no extras at all, `getExtras()`
		// returns null and this line throws.
		keywords = (String) this.getIntent().getExtras().get("keywords");
		queryStringList = (EditText) findViewById(R.id.queryStringList);
		queryStringList.setText(keywords);
		// Starts on the same sort that `defaultLayout` represents.
		sort = SortViewSelect.commissionVolume_desc;
		pageNo = 1;

		ListView goodsList = (ListView) findViewById(R.id.goodsList);
		initaddMoreView();
		// `listListener` is a field initializer, so it already exists here; `initaddMoreView` must
		// run first because the view is passed in.
		goodsListBean = new GoodsListBean(this, goodsList, addMoreView, listListener);
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Whitespace-only input is rejected, but the untrimmed text is what gets searched.
				if (queryStringList.getText().toString().trim().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(queryStringList.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					goodsListBean.getListView().setSelection(0);
					// Emptying the list before fetching page 1 makes new results replace the old
					// ones instead of being appended.
					goodsListBean.getList().removeAll(goodsListBean.getList());
					pageNo = 1;
					keywords = queryStringList.getText().toString();
					doSearch();
				} else {
					Message msg = new Message();
					msg.obj = "搜索不能为空！";
					messageHandler.sendMessage(msg);
				}
			}
		});

		defaultLayout = (RelativeLayout) findViewById(R.id.default_layout);
		defaultLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Tapping the tab that is already active does nothing, which avoids a duplicate
				// fetch.
				if (sort != SortViewSelect.commissionVolume_desc) {
					goodsListBean.getListView().setSelection(0);
					sort = SortViewSelect.commissionVolume_desc;
					// All four tabs are reset to their idle look first, then only this tab is
					// highlighted.
					reSetBackground();
					defaultLayout.setBackgroundResource(R.drawable.left_pressed);
					goodsListBean.getList().removeAll(goodsListBean.getList());
					TextView tv = ((TextView) defaultLayout.getChildAt(0));
					tv.setTextColor(getResources().getColor(R.color.title));
					pageNo = 1;
					// Uses whatever is in the edit box now, even if it was never submitted with
					// the search button.
					keywords = queryStringList.getText().toString();
					doSearch();
				}
			}
		});

		creditLayout = (RelativeLayout) findViewById(R.id.credit_layout);
		creditLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (sort != SortViewSelect.credit_desc) {
					goodsListBean.getListView().setSelection(0);
					sort = SortViewSelect.credit_desc;
					reSetBackground();
					creditLayout.setBackgroundResource(R.drawable.middle_pressed);
					TextView tv = (TextView) (creditLayout.getChildAt(0));
					tv.setTextColor(getResources().getColor(R.color.title));
					goodsListBean.getList().removeAll(goodsListBean.getList());
					pageNo = 1;
					keywords = queryStringList.getText().toString();
					doSearch();
				}
			}
		});

		priceLayout = (RelativeLayout) findViewById(R.id.price_layout);
		priceLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (sort != SortViewSelect.price_asc) {
					goodsListBean.getListView().setSelection(0);
					sort = SortViewSelect.price_asc;
					reSetBackground();
					priceLayout.setBackgroundResource(R.drawable.middle_pressed);
					TextView tv = ((TextView) priceLayout.getChildAt(0));
					tv.setTextColor(getResources().getColor(R.color.title));
					goodsListBean.getList().removeAll(goodsListBean.getList());
					pageNo = 1;
					keywords = queryStringList.getText().toString();
					doSearch();
				}
			}
		});

		salesLayout = (RelativeLayout) findViewById(R.id.sales_layout);
		salesLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (sort != SortViewSelect.commissionNum_desc) {
					goodsListBean.getListView().setSelection(0);
					sort = SortViewSelect.commissionNum_desc;
					reSetBackground();
					salesLayout.setBackgroundResource(R.drawable.middle_pressed);
					TextView tv = ((TextView) salesLayout.getChildAt(0));
					tv.setTextColor(getResources().getColor(R.color.title));
					goodsListBean.getList().removeAll(goodsListBean.getList());
					pageNo = 1;
					keywords = queryStringList.getText().toString();
					doSearch();
				}
			}
		});
		
		sid = sharedPreferencesUtil.getTaobaoSid(this);
		
		// First fetch uses the intent keywords, the default sort and page 1.
		doSearch();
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
		// The dialog is dismissed whenever the activity leaves the foreground.
		pd.dismiss();
	}
	
	/**
	 * Starts a new thread on every call; `keywords`, `pageNo` and `sort` are read when the request
	 * is built, not when this method is called.
	 */
	private void doSearch () {
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					// Page and sort travel as strings, for example "2" and "price_asc".
					String line = api.getGoodsListByKeyWordAndSortAndPageNo(keywords, pageNo + "", sort.name());
					// The response must be a JSON object with a `list` array; any parse failure
					// lands in the catch below.
					JSONArray jsonArray = new org.json.JSONObject(line).getJSONArray("list");
					// An empty array means there are no further pages, so the user gets a toast
					// and the list is left unchanged.
					if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								org.json.JSONObject jo = jsonArray.getJSONObject(i);
								TaoBaoKePo tb = JsonToObject.getTaoBaoKePo(jo);
								// Items are added on the worker thread; the adapter is told to
								// refresh only by message 0 to its handler.
								goodsListBean.getList().add(tb);
							}
							goodsListBean.getAdapterHander().sendEmptyMessage(0);
					} else {
						Message msg = new Message();
						msg.obj = "已经到底了！";
						messageHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					// Any failure, network or parsing, queues an error toast and closes the
					// activity.
					finish();
					e.printStackTrace();
				}
				// Reached on both the success and the failure paths.
				dismissProgress();
			}
		}.start();
	}

	private void initaddMoreView() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addMoreView = inflater.inflate(R.layout.addmore, null);
		addMoreView.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Only the page advances; the list keeps earlier pages and the new results are
				// appended.
				pageNo = pageNo + 1;
				doSearch();
			}
		});
	}

	private OnItemClickListener listListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				count = 0;
				TaoBaoKePo taobao = goodsListBean.getList().get(position);
				// Adds `ttid` and `sid` query parameters to the item's click URL.
				url = taobao.getClickUrl() + "&ttid=YOUR_TAOBAO_TTID&sid=" + sid;
				try {
					// Cleared before the new attempt so the timer for this tap does not see a
					// handoff made by an earlier tap.
					isrun = false;
					if (CheckApk.appIsInstalled(SearchGoods.this, CheckApk.taobao)) {
						// `incominghandler` must be created before `openWebOrLoadurl`, because
						// `loadurl` sends its show message to it immediately.
						init();
						incominghandler = new Incominghandler(pd);
						openWebOrLoadurl(url);
					} else {
						RelatedBasePo rpo = new RelatedBasePo();
						Intent intent = new Intent(SearchGoods.this, WebViewDetail.class);
						rpo.setUrl(url);
						rpo.setTitle("商品详情");
						JSONObject json = new JSONObject(rpo);
						String detailJson = json.toString();
						intent.putExtra("detailJson", detailJson);
						SearchGoods.this.startActivity(intent);
					}
				} catch (ActivityNotFoundException anfe) {
					// If the detail activity cannot be started, the link goes to any app that can
					// view it.
					Uri uri = Uri.parse(url);
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				// If the Taobao app has not been opened in time, show the item in the in-app detail page
				Thread checkTimer = new Thread() {
					public void run() {
						try {
							long waited = 0;
							// Waits in 100 ms steps; with 6100 that is 61 sleeps.
							while (waited < m_dwSplashTime) {
								sleep(100);
								waited += 100;
							}
							// Falls back only when no `itaobao` handoff happened and no newer tap
							// has replaced this timer.
							if (!isrun && currentTimer == this) {
								RelatedBasePo rpo = new RelatedBasePo();
								Intent intent = new Intent(SearchGoods.this, WebViewDetail.class);
								rpo.setUrl(url);
								rpo.setTitle("商品详情");
								JSONObject json = new JSONObject(rpo);
								String detailJson = json.toString();
								intent.putExtra("detailJson", detailJson);
								SearchGoods.this.startActivity(intent);
							}
						} catch (Exception e) {
							Log.e("Splash", e.getMessage());
						}
					}
				};
				// Assigned before `start()` so the identity check inside `run()` can match.
				currentTimer = checkTimer;
				checkTimer.start();
			} catch (IndexOutOfBoundsException e) {
				Message msg = new Message();
				msg.obj = "内容异常，请稍候再试！";
				messageHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Each constant corresponds to one sort tab, and its exact name is what the API receives.
	 */
	public enum SortViewSelect {
		commissionVolume_desc, price_asc, credit_desc, commissionNum_desc
	};
	/**
	 * Uses left, middle and right backgrounds by tab position and greys every label; callers then
	 * highlight the chosen tab.
	 */
	private void reSetBackground() {
		defaultLayout.setBackgroundResource(R.drawable.left);
		TextView tv = ((TextView) defaultLayout.getChildAt(0));
		tv.setTextColor(getResources().getColor(R.color.f888888));

		creditLayout.setBackgroundResource(R.drawable.middle);
		TextView tv1 = ((TextView) creditLayout.getChildAt(0));
		tv1.setTextColor(getResources().getColor(R.color.f888888));

		priceLayout.setBackgroundResource(R.drawable.middle);
		TextView tv2 = ((TextView) priceLayout.getChildAt(0));
		tv2.setTextColor(getResources().getColor(R.color.f888888));

		salesLayout.setBackgroundResource(R.drawable.right);
		TextView tv3 = ((TextView) salesLayout.getChildAt(0));
		tv3.setTextColor(getResources().getColor(R.color.f888888));
	}

	/**
	 * Fallback delay in milliseconds.
	 */
	private long m_dwSplashTime = 6100;
	/**
	 * Reset to 0 on each tap; link handoff is allowed only while it is below 4.
	 */
	private int count;

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient(){
			// Returning true stops the `WebView`'s default handling; the URL is instead loaded
			// into the same view after showing the dialog.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
                return true;
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// The first finished `itaobao` page is passed to an external activity, and `isrun`
				// stops both repeat launches and the timer's fallback.
				if (url.startsWith("itaobao") && !isrun && count < 4) {
					isrun = true;
					Uri uri = Uri.parse(url);
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}	
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					// Message 1 hides the dialog once loading reaches 100.
					incominghandler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
		
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
	}

	private void loadurl(WebView view, String url) {
		// Message 0 shows the dialog before loading starts.
		incominghandler.sendEmptyMessage(0);
		view.loadUrl(url);
	}
	private Incominghandler incominghandler = null;

	private void openWebOrLoadurl(String url) {
		loadurl(webView, url);
	}

	/**
	 * Holds the dialog only through a `WeakReference`; `what` 0 shows it, 1 hides it, and other
	 * values are ignored.
	 */
	private static class Incominghandler extends Handler {
		private final WeakReference<ProgressDialog> progressDialog;

		Incominghandler(ProgressDialog progressDialog) {
			this.progressDialog = new WeakReference<ProgressDialog>(progressDialog);
		}

		@Override
		public void handleMessage(Message msg) {
			ProgressDialog pd = progressDialog.get();
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
				}
			}
			super.handleMessage(msg);
		}
	}
}
