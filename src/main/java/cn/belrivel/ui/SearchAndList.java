/*
 * Runs a recipe keyword search against Api and shows the matching recipes in a ListView, with a
 * "load more" footer, an autocomplete ingredient box, and, when nothing matches, a suggested
 * keyword and an offer to ask other users. doSearch starts a worker thread: PrepareData fetches
 * the first page and posts the new rows into data on the main thread, then updateView posts
 * setView, which rebuilds the adapter and footer and calls loadThread to prefetch the next page
 * into the temporary buffer. Tapping the footer runs LoadRemainingItems, which moves the buffered
 * page into data and, through m_handler, refreshes the adapter and prefetches again. The buffer is
 * filled inside a method synchronized on the activity, while data is changed only in Runnables
 * posted to the main thread.
 */
package cn.belrivel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.PromptAdapter;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.PageBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.weibo.WriteWeibo;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.SimplifiedTraditionalTransfer;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

/**
 * 搜索或列表界面.
 * 按关键字搜索菜谱并显示搜索结果, 搜索到的菜谱以列表的形式呈现 
 * 点击列表项首先跳转到菜谱详细描述页面
 */
public class SearchAndList extends BelrivelActivity {
	/** 无搜索结果对话框 ID. */
	private static final int DIALOG_SINGLE_CHOICE = 7;
	
	/**
	 * Request code for the Login screen; onActivityResult matches it to open the question composer
	 * after a successful login.
	 */
	private static int ASK = 3;

	private View addMoreView;
	private View tipsView; // header rows of a search that found nothing
	/**
	 * Header row that shows the suggested keyword; tapping it searches for that keyword.
	 */
	private View sugview;
	/**
	 * Container found by R.id.searchNullId; setView empties it when a search returns rows.
	 */
	private LinearLayout layout;
	private LayoutInflater mLayoutInflater;
	private ShowToast st;
	/**
	 * The raw rows of the latest page from Api, before highlighting; null while PrepareData is
	 * fetching.
	 */
	private ArrayList<ContentBean> contentList = null;
	private String suggest = "";
	/**
	 * Raw Api result: index 0 holds the rows, index 1 the page list, index 2 the suggested
	 * keyword.
	 */
	private ArrayList<Object> ob = null;
	private ListView listView = null; // 列表
	/**
	 * Rows shown by the adapter and used to resolve taps; replaced by PrepareData and extended by
	 * setTemporary2data, both through posts to the main thread.
	 */
	private ArrayList<ContentBean> data = null;
	
	/**
	 * Prefetch buffer holding at most one converted page waiting to be appended to data.
	 */
	private ArrayList<ContentBean> temporary = new ArrayList<ContentBean>();

	// 搜索与列表共享	
	private ImageButton searchButton; //搜索按钮
	private AutoCompleteTextView queryText; //搜索关键词
	private String queryString; //搜索字

	/**
	 * Offset of the first row to request, kept as a string for Api; "0" for a new search and
	 * data.size() for later pages.
	 */
	private String begin; //开始头
	/**
	 * Page list from the last search that found rows; its size bounds testIsEnd.
	 */
	private ArrayList<PageBean> pList = null;
	
	private ArrayList<String> list = new ArrayList<String>();
	
	private SearchAdapter adapter = null; //适配器
	private ProgressDialog progressDialog = null; //进度条
	/**
	 * Created together with the activity on the main thread, so the Runnables posted to it from
	 * worker threads run there.
	 */
	private Handler handler = new Handler(); //通知发布者
	private int m_nLastItem = 0; //记录最后一个可见的列表项
	/**
	 * Count of one-second retries in setTemporary2data while waiting for a prefetched page.
	 */
	private int nums = 0;
	
	// 消息处理
	private MessageHandler messageHandler = null;

	// 初始化AutoTextView数据
	private String[] autotext = new String[] { "大米", "小麦", "玉米", "小米",
			"高粱", "莜麦", "荞麦", "糯米", "薏米", "低筋面粉", "高筋面粉", "中筋面粉", "玉米面粉",
			"面条", "粉丝", "年糕", "黄豆", "绿豆", "红豆", "黑豆", "青豆", "扁豆",
			"豌豆", "烤麸", "素鸡", "黄豆芽", "绿豆芽", "豆腐干", "豆腐", "豆皮", "白菜",
			"菠菜", "油菜", "生菜", "香菜", "韭菜", "苋菜", "菜花", "西兰花",
			"芥蓝", "萝卜", "胡萝卜", "藕", "山药", "洋葱", "芋头", "马铃薯", "红薯",
			"紫薯", "竹笋", "百合", "马蹄", "茭白", "菱角", "冬瓜", "南瓜", "丝瓜",
			"黄瓜", "苦瓜", "西葫芦", "茄子", "番茄", "圣女果", "辣椒", "柿子椒", "毛豆",
			"豇豆", "四季豆", "扁豆", "豌豆", "蚕豆", "芸豆", "蘑菇", "香菇", "银耳",
			"木耳", "金针菇", "鲍杏菇", "平菇", "茶树菇", "海带", "紫菜", "发菜",
			"海苔", "苹果", "橘子", "桃", "梨", "柑", "橙", "香蕉", "猕猴桃",
			"西瓜", "柠檬", "龙眼", "樱桃", "芒果", "木瓜", "山楂", "鲜枣", "草莓",
			"葡萄", "柿", "菠萝", "杏", "甘蔗", "葡萄干", "杏干", "蜜枣", "柿饼",
			"核桃", "黑芝麻", "白芝麻", "杏仁", "花生", "腰果", "莲子", "松子",
			"葵花子", "西芡实", "板栗", "南瓜子", "香榧", "榛子", "瓜子", "猪肉",
			"五花肉", "里脊肉", "瘦肉", "猪脚", "猪蹄", "猪肝", "猪肚", "肥肠",
			"猪血", "猪皮", "猪腰", "猪心", "排骨", "猪龙骨", "棒骨", "腔骨",
			"猪蹄筋", "猪扇骨", "猪耳朵", "咸肉", "熏肉", "腊肉", "火腿", "腊肠",
			"培根", "牛肉", "牛腩", "牛里脊肉", "牛排", "牛百叶", "羊肉", "羊排",
			"羊蝎子", "羊肚", "鸡肉", "鸡腿", "鸡翅", "鸡爪", "鸡胸", "鸡胗",
			"鸭肉", "鸭腿", "鸭血", "鸭掌", "鸭胗", "鹌鹑肉", "鸽子肉", "牛蛙",
			"狗肉", "兔肉", "鹿肉", "鹅肝", "火鸡", "鸡蛋", "鸭蛋", "鹅蛋",
			"鹌鹑蛋", "鸽蛋", "咸蛋", "皮蛋", "草鱼", "鲫鱼", "鲈鱼", "银鱼",
			"鲤鱼", "黑鱼", "三文鱼", "黄鱼", "带鱼", "鳕鱼", "鲳鱼", "黄鳝",
			"墨鱼", "鱿鱼", "章鱼", "明虾", "基围虾", "海虾", "河虾", "龙虾",
			"小龙虾", "梭子蟹", "大闸蟹", "花蟹", "扇贝", "文蛤", "鲍鱼", "牡蛎",
			"螺蛳", "海蜇", "海参", "海米", "虾仁", "虾皮", "虾干", "牛奶",
			"羊奶", "奶粉", "酸奶", "炼乳", "奶酪" };
	
	/**
	 * Autocomplete adapter over list, which intialAutoText fills from autotext.
	 */
	private PromptAdapter<String> promptadapter = null;
	/**
	 *  通知发布者
	 */
	private Handler m_handler = new Handler() {
		// Runs on the main thread after LoadRemainingItems has moved a page into data: closes the
		// progress dialog, redraws the list, then starts prefetching the following page.
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			adapter.notifyDataSetChanged();
			loadThread();
		}
	};

	/**
	 * 列表项单击事件
	 */
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		// Opens RecipeDetail with the tapped row's id; a position with no row in data is caught
		// and handed to messageHandler as a message instead of crashing.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Intent i = new Intent(SearchAndList.this, RecipeDetail.class);
				ContentBean sb = data.get(position);
				i.putExtra("_id", sb.getId().toString());
				
				startActivity(i);
			} catch (IndexOutOfBoundsException e) {
				Message msg = new Message();
				msg.obj = "内容异常，请稍候再试！";
				messageHandler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * 没有更多数据时更新"加载更多"项
	 */
	private Handler noMoreHandler = new Handler() {
		// Sent by loadRemnantListItem when a page comes back empty; the footer then shows the "no
		// more" text, and its new listener does nothing, so further taps load nothing.
		@Override
		public void handleMessage(Message msg) {
			((TextView) addMoreView.findViewById(R.id.addmore)).setText(R.string.nomore);
			addMoreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	};
	
	/**
	 * 创建类
	 */
	@Override
	public void onCreate(Bundle icicle) {
		// Builds the views, reads the query and start offset from the launching Intent, and
		// searches at once if the network is reachable, otherwise reports it and closes.
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);

		st = new ShowToast(SearchAndList.this);
		messageHandler = new MessageHandler(st);
		
		mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) findViewById(R.id.searchNullId);

		listView = (ListView) findViewById(R.id.SearchList);
		initaddMoreView();
		listView.addFooterView(addMoreView);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{ 
			@Override 
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// One past the index of the last visible row; the footer and any header rows are
				// included in the count.
				m_nLastItem = firstVisibleItem + visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView v, int scrollState) {
				// Reached only when the list has stopped at its last row and testIsEnd reports
				// more pages on the server.
				if (m_nLastItem == adapter.getCount()
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& testIsEnd()) {
					updateLoadButton(View.VISIBLE);
				}
			}
		});

		Intent cooklist = getIntent();
		// getExtras() must be non-null here; the caller has to pass queryString and begin.
		queryString = (String) cooklist.getExtras().get("queryString");
		begin = (String) cooklist.getExtras().get("begin");

		// 控件
		searchButton = (ImageButton) findViewById(R.id.searchButtonList);
		queryText = (AutoCompleteTextView) findViewById(R.id.queryStringList);
		intialAutoText();
		
		// The box starts unfocusable so the soft keyboard does not open with the screen; a tap
		// turns focus on and shows the keyboard.
		queryText.setFocusable(false);
		queryText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				queryText.setFocusable(true);
				queryText.setFocusableInTouchMode(true);
				queryText.requestFocus();
				InputMethodManager inputManager =
		            (InputMethodManager)SearchAndList.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.showSoftInput(queryText, 0);
			}
		});
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// A new keyword always starts again from the first row.
				begin = "0";//清0
				if (queryText.getText().toString().trim().length() > 0) {
					InputMethodManager imm = (InputMethodManager) SearchAndList.this.getSystemService(
				    	      Context.INPUT_METHOD_SERVICE);
				    	  imm.hideSoftInputFromWindow(queryText.getWindowToken(),
				    	          InputMethodManager.HIDE_NOT_ALWAYS);
					queryString = queryText.getText().toString();
					doSearch();
				} else {
					Message msg = new Message();
					msg.obj = "搜索关键字不能为空";
					messageHandler.sendMessage(msg);
				}
			}
		});
		// 首先检查网络情况
		NetTool netTool = new NetTool();
		if (netTool.networkAvaliable(this)) {
			doSearch();
		} else {
			goTofavorites();
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Reports the session resume to both analytics agents; onPause reports the matching pause.
        MobclickAgent.onResume(this);
        Lotuseed.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Lotuseed.onPause(this);
    }
	
	/**
	 * Converts the last visible position into the number of ten-row pages already reached and
	 * compares it with the server's page count. Example: m_nLastItem 25 gives 25/10 = 2 with
	 * remainder 5, so page becomes 3, and the result is true only if pList has more than 3
	 * entries.
	 */
	private boolean testIsEnd() {
		
		System.out.println("m_nLastItem="+m_nLastItem);
		int page = m_nLastItem/10;
		int remaining = m_nLastItem%10; //取余
		System.out.println("remaining="+remaining);
		if(remaining > 0)
		{
			page++;
		}
		System.out.println("page="+page);
		return page<pList.size();
	}
	
	/**
	 * Shows a cancelable progress dialog; the worker fetches a page only if the buffer is empty,
	 * moves the buffer into data, then signals m_handler.
	 */
	private void LoadRemainingItems()
	{
		progressDialog = ProgressDialog.show(SearchAndList.this, "信息", "正在加载数据...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			@Override
			public void run() {
				try {
					loadRemnantListItem();
					setTemporary2data();
					m_handler.sendEmptyMessage(0);
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * destroy
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 *  set View
	 */
	private void setView() {
		
		// the header rows of an earlier search that found nothing go, whatever this one finds
		listView.removeHeaderView(tipsView);
		listView.removeHeaderView(sugview);
		if (contentList.size() > 0) {
			
			// Results found: the footer is replaced with a freshly inflated one, which restores
			// the "load more" text and listener that noMoreHandler may have changed.
			layout.removeAllViews();
			listView.removeFooterView(addMoreView);
			initaddMoreView();
			listView.addFooterView(addMoreView);
			adapter = new SearchAdapter(this, data);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(listListener); // 列表项单击事件监听
			
			// For the Taiwan locale the query, converted to simplified for the server, is turned
			// back to traditional characters for display.
			if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
				queryString = SimplifiedTraditionalTransfer.simpleTocompl(queryString);
			}
			queryText.setText(queryString);
			
			// Prefetches the second page into the buffer so the first footer tap can show it at
			// once.
			loadThread();
		} else {
			// No results: data is the empty list from PrepareData, so the list shows only the tips
			// and suggestion headers, which are added only when the server returned a non-empty
			// suggestion.
			adapter = new SearchAdapter(this, data);
			queryText.setText(queryString);
			
			if (!(suggest == null) && suggest.length() > 0 ) {
				tipsView = mLayoutInflater.inflate(R.layout.search_no_recipe_tips, null);
				listView.addHeaderView(tipsView);
				
				sugview = mLayoutInflater.inflate(R.layout.search_no_recipe_suggest, null);
				final TextView sug = (TextView) sugview.findViewById(R.id.sug);
				
				sug.setText(suggest);
				sugview.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						begin = "0";
						
						if (suggest.length() > 0) {
							listView.removeHeaderView(sugview);
							listView.removeHeaderView(tipsView);
							queryString = suggest;
							doSearch();
						} else {
							Message msg = new Message();
							msg.obj = "搜索关键字不能为空";
							messageHandler.sendMessage(msg);
						}
					}
				});
				
				listView.addHeaderView(sugview);
			}
			listView.setAdapter(adapter);
			
			// The next search that finds recipes adds a fresh footer.
			listView.removeFooterView(addMoreView);
			showDialog(DIALOG_SINGLE_CHOICE);
		}
	}
	
	/**
	 * Runs on the loader thread and moves the prefetched batch into data on the main thread. If
	 * the buffer is still empty it sleeps one second and tries again, up to 10 tries; nums counts
	 * them and goes back to 0 when a batch arrives or the tries run out.
	 */
	private void setTemporary2data() {
		
		ArrayList<ContentBean> t = getTemporary();
		System.out.println("-------"+t.size());
		if (t.size() == 0) {
			try {
				Thread.sleep(1000); //挂起一秒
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
			// The copy is needed because the buffer is emptied below before the posted Runnable
			// runs on the main thread.
			final ArrayList<ContentBean> rows = new ArrayList<ContentBean>(t);
			// the adapter's list is changed only on the main thread
			handler.post(new Runnable() {
				public void run() {
					data.addAll(rows);
				}
			});
		}
		// Empties the buffer and prints whether anything was removed; it runs again as each retry
		// level returns.
		System.out.println(temporary.removeAll(temporary));
	}
	
	private void replay() {
		setTemporary2data();
	}
	
	private void loadThread() {
		
		new Thread() {
			@Override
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
	 *  加载余下的ListItem 
	 */
	private synchronized void loadRemnantListItem() {
		
		System.out.println("loadRemnantListItem()");
		ArrayList<ContentBean> t = getTemporary();
		if (t.size()>0) {
			System.out.print("err");
		}else{
			// The next page starts after the rows already shown. Example: after one page of 10
			// rows begin becomes "10".
			begin = "" + data.size();
			Api api = new Api();
			
			try {
				// The query is sent in simplified characters, and names and content are converted
				// to traditional before display.
				if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
					queryString = SimplifiedTraditionalTransfer.complTosimple(queryString);
				}
				
				ob = api.getQueryContent(queryString.trim(), begin);
				contentList = (ArrayList<ContentBean>) ob.get(0);
				
				if (contentList.size() > 0) {
					for (int i = 0; i < contentList.size(); i++) {

						ContentBean contentbean = contentList.get(i);
						ContentBean item = new ContentBean();

						item.setId(contentbean.getId());
						
						String content = null;
						String name = null;
						if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
							name = SimplifiedTraditionalTransfer.simpleTocompl(contentbean.getName());
							content = SimplifiedTraditionalTransfer.simpleTocompl(contentbean.getContent());
						} else {
							content = contentbean.getContent();
							name = contentbean.getName();
						}
						// The server marks matched words with a span of class belrivel; rewriting
						// it to a font color tag lets Html.fromHtml render the match in colour.
						Spanned namestyle = Html.fromHtml((name)
								.replace("<span class='belrivel'>","<font color=\"#C17D0D\">")
								.replace("</span>", "</font>"));
						item.setNameSpanned(namestyle);
						
						Spanned c = Html
								.fromHtml((content)
										.replace("<span class='belrivel'>",
												"<font color=\"#C17D0D\">")
										.replace("</span>", "</font>"));
						item.setContentSpanned(c);

						if (!(contentbean.getImageid() == null)
								&& contentbean.getImageid().length() > 0) {
							item.setImageid(contentbean.getImageid());
						}
						
						// set to temporary
						t.add(item);
					}
				}else {
					// An empty page means the server has no more rows, so the footer is switched
					// to its "no more" state.
					noMoreHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {

				// On any failure the buffer keeps whatever was added before the exception.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取要展示的数据
	 */
	private void PrepareData() {
		
		// Rows are built in a local list and handed to data only on the main thread, so the
		// adapter never sees a half-filled list.
		final ArrayList<ContentBean> rows = new ArrayList<ContentBean>();
		synchronized (this) {
			// rows prefetched for the previous query are dropped
			getTemporary().clear();
		}
		contentList = null;
		Api api = new Api();
		try {
			
			// The query is converted to simplified characters before the request, matching
			// loadRemnantListItem.
			if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
				queryString = SimplifiedTraditionalTransfer.complTosimple(queryString);
			}
			
				ob = api.getQueryContent(queryString.trim(), begin);
				contentList = (ArrayList<ContentBean>) ob.get(0);
				if (contentList.size() > 0) {

					for (int i = 0; i < contentList.size(); i++) {

						ContentBean contentbean = contentList.get(i);
						ContentBean item = new ContentBean();
						
						//set recipe id
						item.setId(contentbean.getId());

						String content = null;
						String name = null;
						
						if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
							name = SimplifiedTraditionalTransfer.simpleTocompl(contentbean.getName());
							content = SimplifiedTraditionalTransfer.simpleTocompl(contentbean.getContent());
						} else {
							content = contentbean.getContent();
							name = contentbean.getName();
						}
						
						// Html.fromHtml 实现字体高亮显示
						Spanned namestyle = Html
								.fromHtml((name).replace(
										"<span class='belrivel'>",
										"<font color=\"#C17D0D\">").replace(
										"</span>", "</font>"));
						item.setNameSpanned(namestyle);
						Spanned c = Html.fromHtml(
								(content).replace("<span class='belrivel'>",
										"<font color=\"#C17D0D\">").replace(
										"</span>", "</font>"));
						item.setContentSpanned(c);
						
						if (!(contentbean.getImageid() == null)
								&& contentbean.getImageid().length() > 0) {
							item.setImageid(contentbean.getImageid());
						}
						
						rows.add(item);
					}
					// pList is updated only when rows came back, so an empty search keeps the
					// previous page list.
					pList = (ArrayList<PageBean>) ob
							.get(1);System.out.println("pList.size()=="+pList.size());
				}
			
			// The suggestion is read even when no rows matched; setView shows it only in that
			// case.
			suggest = (String) ob.get(2); //获取建议搜索字
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the rows shown and tapped are replaced on the main thread, ahead of setView
		handler.post(new Runnable() {
			public void run() {
				data = rows;
			}
		});
		
	}

	/**
	 * 执行搜索操作
	 */
	private void doSearch() {
		// The dialog can be cancelled, but the worker thread keeps running and still posts
		// setView.
		progressDialog = ProgressDialog.show(SearchAndList.this, "请稍等...",
				"获取查询内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			@Override
			public void run() {
				try {
					PrepareData();
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * 更新主UI线程
	 */
	private void updateView() {
		// setView touches views, so it is posted to the main thread; any exception there is
		// treated as a connection failure.
		handler.post(new Runnable() {
			public void run() {
				try {
					setView();
				} catch (Exception e) {
					e.printStackTrace();
					goTofavorites();
				}
			}
		});
	}
	
	private void updateLoadButton(final int state) {
		handler.post(new Runnable() {
			public void run() {
			}
		});
	}
	
	//////////////////////提示框///////////////////
	/**
	 * 提示无法连接网络并关闭页面
	 */
	private void goTofavorites() {
		
		// The message is handed to messageHandler before finish(), so it is still shown after the
		// screen closes.
		Message msg = new Message();
		msg.obj = "无法连接网络";
		messageHandler.sendMessage(msg);
		finish();
	}
	
	/**
	 *  选中对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Built once for this id; the positive button, labelled with R.string.no, only closes the
		// dialog, and the other button opens the question composer, going through Login first when
		// no user is stored on the phone.
		Dialog dialog;
		switch (id) {

		case DIALOG_SINGLE_CHOICE:
			dialog = new AlertDialog.Builder(SearchAndList.this)
					.setTitle(R.string.please)
					.setMessage("    没有找到\"" + queryString
							+ "\"的菜谱，是否到厨友汇讯问厨友？")
					.setPositiveButton(R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
						}
					}).setNegativeButton(R.string.yes_c,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 获取用户得信息
									GetUser gu = new GetUser(SearchAndList.this);
									UsersPo po = gu.selectUserFromPhone();
									if (po != null) {
										sendToWriteWeibo();
									} else {
										Intent i = new Intent(SearchAndList.this, Login.class);
										startActivityForResult(i, ASK);
									}
								}
							})
					.create();
			return dialog;
		}
		return null;
	}
	
	///////////////////////////////////////////////关键词输入框///////////////////
	
	/**
	 * 取消搜索操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 返回键
		// Back with no key repeat cancels a running progress dialog; the event still reaches
		// super, which carries out the usual back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 初始化AutoTextView
	public void intialAutoText() {
		// list is a field, so each call appends the words again; onCreate calls this once.
		for (String text : autotext) {
			list.add(text);
		}
		promptadapter = new PromptAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,list);
		
		queryText.setAdapter(promptadapter);
	}
	
	/**
	 * Synchronized on the activity, the same monitor as loadRemnantListItem and the block in
	 * PrepareData.
	 */
	public synchronized ArrayList<ContentBean> getTemporary() {
		return temporary;
	}
	
	public void setTemporary(ArrayList<ContentBean> temporary) {
		this.temporary = temporary;
	}
	
	/**
	 * Inflates a new footer on each call; setView removes the old footer before adding the new
	 * one.
	 */
	private void initaddMoreView() {
		
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addMoreView  = mInflater.inflate(R.layout.addmore, null);
        addMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Moves the buffered page into the list; the following page is prefetched once it
            	// is shown.
            	LoadRemainingItems();
            	updateLoadButton(View.GONE);
            }
        });
	}
	
	/**
	 * 返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Other results and request codes are ignored.
		if (resultCode == RESULT_OK) {
			// Only a successful Login started with request code ASK continues to the question
			// composer.
			if (requestCode == ASK) {
    			sendToWriteWeibo();
    		}
		}
	}
	
	/**
	 * 设置用户提问
	 */
	private void sendToWriteWeibo() {
		// Opens the composer flagged as coming from search, with a fixed tid extra and a prefilled
		// post asking how to cook the current query.
		Intent i = new Intent(SearchAndList.this, WriteWeibo.class);
		i.putExtra("isFromSearch", true);
		i.putExtra("tid", "1479164");
		i.putExtra("weibo", "#求菜谱#请问大家，【" + queryString + "】怎么做呢？");
		startActivity(i);
	}
}
