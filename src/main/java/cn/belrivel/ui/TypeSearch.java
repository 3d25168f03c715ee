/*
 * Shows recipes that match a tag passed in the launching intent. A banner image sits above the
 * list as its header, and a footer shows either a loading row or an all-loaded row. doSearch
 * fetches the first page on a worker thread and shows it through handler posts. Once the adapter
 * is set, loadThread prefetches the next page into temporary. When scrolling stops at the last
 * result, LoadRemainingItems appends that page on the main thread and fetches the one after it,
 * holding the activity lock so pages never overlap.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.NetTool;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class TypeSearch extends BelrivelActivity {

	/**
	 * Sent as a string to typeSearch. PrepareData adds 10 only for a non-empty first page, while
	 * loadRemnantListItem adds 10 after every request that returns.
	 */
	private int start = 0; // 请求的游标
	private View footerView; // 底部视图;
	private RelativeLayout loadview; // 加载更多..视图
	private RelativeLayout completeview; // 加载完毕 视图

	private LinearLayout layout; // 无法查到结果;
	private String tags; // 获取查询条件;
	private ListView listView = null;
	private SearchAdapter adapter = null;
	private Handler handler = new Handler();
	private ArrayList<ContentBean> data = null;
	/**
	 * Holds the prefetched next page. An empty list means nothing is waiting, so
	 * loadRemnantListItem fetches and setTemporary2data waits and retries.
	 */
	private ArrayList<ContentBean> temporary = new ArrayList<ContentBean>();
	private ArrayList<ContentBean> contentList = null;
	private RelativeLayout backlayout;
	private LayoutInflater lf;
	/**
	 * Counts consecutive empty checks in setTemporary2data, and is reset to 0 only when a page is
	 * appended.
	 */
	private int nums = 0;
	NetTool netTool = new NetTool();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.typesearch);
		// Both extras are read unchecked, so the activity must be started with a bundle carrying
		// tags and tagNames as strings. tags must be set before addHeadView builds the image URL
		// from it.
		tags = (String) this.getIntent().getExtras().get("tags");
		String tagNames = (String) this.getIntent().getExtras()
				.get("tagNames");
		layout = (LinearLayout) findViewById(R.id.searchNullId);
		listView = (ListView) findViewById(R.id.SearchList);
		// Header and footer are both added before any adapter is set, which older Android versions
		// require for list header and footer views.
		addHeadView();
		// 添加返回按钮;
		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		lf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = lf.inflate(R.layout.loading_view, null);
		// 加载更多;
		loadview = (RelativeLayout) footerView.findViewById(R.id.loadview);
		// 加载完毕;
		completeview = (RelativeLayout) footerView
				.findViewById(R.id.completeview);
		listView.addFooterView(footerView);
		// The loading row shows from the start, and updateView hides it once the first page
		// arrives.
		addOrRemoveFooterView("addload");
		listView.setOnScrollListener(sListener);

		TextView tv = (TextView) findViewById(R.id.tags);
		tv.setText(tagNames);
		NetTool netTool = new NetTool();

		// Without a network the page shows the no-network toast and closes instead of searching.
		if (netTool.networkAvaliable(this)) {
			doSearch();
		} else {
			goTofavorites();
		}
	}

	@Override
	public void onResume() { // 友盟+lotuseed统计分析
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 顶部显示的图片
	private void addHeadView() {
		LinearLayout layout = new LinearLayout(this);
		final ImageView imageView = new ImageView(this);
		DisplayTool displayTool = new DisplayTool(this);
		int imageWidth = displayTool.getwScreen();
		// The banner is full screen width with height at 0.618 of it: a 720-pixel screen gives 720
		// * 0.618 = 444.96, truncated to 444.
		double d = imageWidth * 0.618;
		int imageHeight = (int) d;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				imageWidth, imageHeight);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		layout.addView(imageView);
		String imageUrl = Constant.RECIPEPIC + "type/t/" + tags + ".jpg!m3";
		// 顶部菜谱home图片
		listView.addHeaderView(layout);
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				getDisplayImageOptions(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// A failed or cancelled load hides the image, so no empty banner space
						// remains.
						imageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						imageView.setVisibility(View.GONE);
					}
				});
	}

	private void doSearch() {
		// 初始化进度条
		showProgress(this);

		// The request runs off the main thread, and updateView hands the view changes back through
		// handler. dismissProgress is called once that post is queued, not after it runs.
		new Thread() {
			public void run() {
				try {
					PrepareData();
					updateView();
					dismissProgress();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 准备结果数据;
	private void PrepareData() {
		// The adapter created later in setView keeps this same list, so later pages are appended
		// to it.
		data = new ArrayList<ContentBean>();
		Api api = new Api();
		try {
			// If this first request throws, contentList stays null and the size check in setView
			// throws. updateView catches that, then shows the no-network toast and closes.
			contentList = api.typeSearch(tags, start + "");
			if (contentList.size() > 0) {
				data.addAll(contentList);
				start += 10;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新结果页面;
	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					// Runs on the main thread because handler was created with the activity. It
					// hides the loading footer before the results or the empty message appear.
					addOrRemoveFooterView("remove");
					setView();
				} catch (Exception e) {
					e.printStackTrace();
					goTofavorites();
				}
			}
		});
	}

	/**
	 * 添加查询结果视图
	 */
	private void setView() {
		if (contentList.size() > 0) {
			layout.removeAllViews();
			adapter = new SearchAdapter(this, data);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(listListener);
			// Prefetching starts only after the first page is shown, so the next page can be ready
			// before the user reaches the bottom.
			loadThread();
		} else {
			setSeachNullView();
		}
	}

	/**
	 * 提示无法连接网络并关闭页面;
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

	// 布局实例化;
	private View inflateView(int rid) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(rid, null);
	}

	// 点击事件;
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View view, int index,
				long arg3) {
			Intent i;
			// The banner header occupies position 0, so one is subtracted: tapping position 3
			// opens data item 2. The header gives -1 and is ignored, and the footer at data.size()
			// + 1 fails the size check.
			int itempostion = index;
			int headcount = listView.getHeaderViewsCount();
			if (headcount > 0) {
				itempostion -= 1;
			}
			if (itempostion != -1) {
				if (itempostion < data.size()) {
					i = new Intent(TypeSearch.this, RecipeDetail.class);
					ContentBean searchBean = data.get(itempostion);
					i.putExtra("_id", searchBean.getId().toString());
					startActivity(i);
				}
			}
		}
	};

	// 查询结果为空;
	private void setSeachNullView() {
		// Clears earlier contents and detaches the adapter and click listener, then adds a padded
		// spacer above the message text.
		layout.removeAllViews();
		listView.setAdapter(null);
		listView.setOnItemClickListener(null);
		TextView tv = new TextView(this);
		tv.setText("无法查询相匹配的结果。");
		tv.setTextSize(13);
		tv.setPadding(20, 0, 0, 0);
		LinearLayout linelayout = new LinearLayout(this);
		linelayout.setPadding(20, 20, 20, 20);
		layout.addView(linelayout);
		RelativeLayout rlayout = new RelativeLayout(this);
		rlayout.addView(tv);
		layout.addView(rlayout);
	}

	// 进度1/2;开始加载数据;
	private AbsListView.OnScrollListener sListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int last = view.getLastVisiblePosition();
			// State 0 is idle. With the banner at position 0, the last result sits at position
			// adapter.getCount(), e.g. 20 for 20 results. Loading starts only when scrolling stops
			// with that row at the bottom, not when the footer itself is the last visible row.
			if (scrollState == 0 && last == adapter.getCount()) {
				if (netTool.networkAvaliable(TypeSearch.this)) {
					// 有网络;
					addOrRemoveFooterView("addload");
					// Appends the already prefetched page, then fetches the one after it.
					LoadRemainingItems();
				} else {
					// 提示，无网络;
					showNetToast();
				}
			}
		}

		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

		}
	};

	// 进度2/2;更多数据线程;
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

	// 加载更多数据;
	private synchronized void loadRemnantListItem() {
		// Synchronized on the activity, the same lock LoadRemainingItems takes, so a fetch and an
		// append never interleave. A page already waiting in temporary is kept, and no request is
		// made.
		ArrayList<ContentBean> t = getTemporary();
		if (t.size() > 0) {

		} else {
			Api api = new Api();
			try {
				temporary = api.typeSearch(tags, start + "");
				if (temporary == null || temporary.size() == 0) {

					postFooterView("addcomplete");
				}
				// Requests at an offset above 300 also show the all-loaded footer, though start
				// still advances and later scrolls still request.
				if (start > 300) {
					postFooterView("addcomplete");
				}
				start += 10;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 向ListView动态添加items;
	private void LoadRemainingItems() { // 如下拖动，添加数据
		new Thread() {
			public void run() {
				try {
					// One page at a time: a second scroll waits for this page and the fetch after it.
					synchronized (TypeSearch.this) {
						setTemporary2data();
						// The new empty list makes loadRemnantListItem fetch again, which is why
						// setTemporary2data copies the page first.
						temporary = new ArrayList<ContentBean>();
						postFooterView("remove");
						loadRemnantListItem();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 向data内添加搜索结果;
	private void setTemporary2data() {
		try {
			ArrayList<ContentBean> t = getTemporary();
			if (t != null) {
				if (t.size() == 0) {
					try {
						// A run of empty checks sleeps 1 second each and recurses through replay
						// until nums reaches 10, about 10 seconds in all. After that, later empty
						// calls sleep once without retrying until an appended page resets nums.
						Thread.sleep(1000);
						nums++;
						if (nums < 10) {
							replay();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					nums = 0;
					// The page is copied here, because temporary is emptied next, and appended
					// with the adapter refresh together on the main thread.
					final ArrayList<ContentBean> page = new ArrayList<ContentBean>(t);
					runOnUiThread(new Runnable() {
						public void run() {
							data.addAll(page);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only re-enters setTemporary2data, which gives the wait its recursion.
	 */
	private void replay() {
		setTemporary2data();
	}

	public void setTemporary(ArrayList<ContentBean> temporary) {
		this.temporary = temporary;
	}

	public ArrayList<ContentBean> getTemporary() {
		return temporary;
	}

	/**
	 * Lets worker threads change footer visibility by posting the change to the main thread.
	 */
	private void postFooterView(final String type) {
		handler.post(new Runnable() {
			public void run() {
				addOrRemoveFooterView(type);
			}
		});
	}

	// 操作底部视图的显示状态;
	private void addOrRemoveFooterView(String type) {
		// Unknown type strings change nothing. "remove" hides both rows, while each add type shows
		// one row without hiding the other.
		if (type.equals("addload")) {
			// 加载更多..
			loadview.setVisibility(View.VISIBLE);
		} else if (type.equals("remove")) {
			// 移除;
			loadview.setVisibility(View.GONE);
			completeview.setVisibility(View.GONE);
		} else if (type.equals("addcomplete")) {
			// 加载完毕;
			completeview.setVisibility(View.VISIBLE);
		}
	}
}
