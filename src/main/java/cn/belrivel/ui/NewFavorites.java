/*
 * Shows the user's favorites in two tabs: recipe folders built from a cached or server-fetched id
 * list, and favorited commodities loaded page by page into a pull-to-refresh list. doSearch runs
 * PrepareData on a background thread; it rebuilds collectionSortPoList with a default folder
 * first, reads each folder's cover image from the local database, then posts setView to the UI
 * thread through handler. Commodities come from an AsyncTask whose onPostExecute appends to
 * commodityPoList, paged by commodityId, the id of the last loaded item. onRefresh and onLoadMore
 * set that cursor and the firstTime flag before each fetch.
 */
package cn.belrivel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.CollectionCommodityAdapter;
import cn.belrivel.adapter.FavoritesSortAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSortPo;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.HomeCommodityMoreBean;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.thread.FavoritesThread;
import cn.belrivel.thread.FeedbackThread;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.view.refreshlistview.XListView;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新收藏页面
 */
public class NewFavorites extends BelrivelActivity implements XListView.IXListViewListener {
	private SharedPreferencesUtil sharedPreferencesUtil;
	private ImageButton searchButton;
	private EditText queryText;
	private String queryString;
	private DiaryDbAdapter mDbHelper;
	private Cursor c;
	private RelativeLayout countLyaout;
	private TextView countText;
	private Button edit;
	private RelativeLayout commoditylayout;
	private RelativeLayout backlayout;
	private Button commodityBtn;
	private Button recipeBtn;
	private XListView commodityListView;
	private CollectionCommodityAdapter commodityAdapter;//商品的
	/**
	 * Request codes checked in onActivityResult; each one selects what is reloaded when a started
	 * activity returns RESULT_OK.
	 */
	private final int NOTDO = 1;
	private final int HAVEDO = 2;
	private final int EDIT_COLLECTIONSORT = 9;
	private ListView listView = null;
	private ArrayList<ContentBean> data = null;
	private List<CollectionSortPo> collectionSortPoList = null;
	private View buttonView;
	private ArrayList<Integer> idList = null;
	private Handler handler = new Handler();
	/**
	 * Count of all favorited recipe ids, taken before ids filed in custom folders are removed;
	 * setView shows it, or hides the count bar when it is zero.
	 */
	private int listSize = 0;
	/**
	 * Shared with commodityAdapter and changed only in onPostExecute, which runs on the UI thread,
	 * so the adapter never sees it change mid-layout.
	 */
	private List<CommodityPo> commodityPoList=new ArrayList<CommodityPo>();
	/**
	 * Paging cursor sent with each commodity request: empty asks for the first page, otherwise it
	 * holds the id of the last item already shown.
	 */
	private String commodityId="";
	/**
	 * When true, the next successful non-empty page replaces the list instead of being appended;
	 * onRefresh sets it and that page clears it.
	 */
	private Boolean firstTime=true;

	/**
	 * 初始化 为定制sharedPreferences 初始化ListView 给ListView添加监听器 搜索操作 初始化BottonView
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_favorites);
		collectionSortPoList = new ArrayList<CollectionSortPo>();
		sharedPreferencesUtil = new SharedPreferencesUtil();
		listView = (ListView) findViewById(R.id.SearchList);
		recipeBtn=(Button)findViewById(R.id.recipeBtn);
		commodityBtn=(Button)findViewById(R.id.commodityBtn);
		commoditylayout = (RelativeLayout)findViewById(R.id.commoditylayout);
		commodityListView = (XListView)findViewById(R.id.commodity_listView);
		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 增加关键字搜索框
		queryText = (EditText) findViewById(R.id.queryStringList);
		// The box cannot take focus, so no typing happens here; a tap opens SearchFavorites, as
		// the search button does.
		queryText.setFocusable(false);
		queryText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NewFavorites.this, SearchFavorites.class);
				startActivity(i);
			}
		});

		countText = (TextView) findViewById(R.id.countText);
		countLyaout = (RelativeLayout) findViewById(R.id.countLayout);

		searchButton = (ImageButton) findViewById(R.id.searchLocal);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NewFavorites.this, SearchFavorites.class);
				startActivity(i);
			}
		});
		
		edit = (Button)findViewById(R.id.edit);
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NewFavorites.this, RecipeSort.class);
				// Started for a result so onActivityResult can rebuild the folder list under
				// EDIT_COLLECTIONSORT after editing.
				startActivityForResult(i, EDIT_COLLECTIONSORT);
			}
		});
		// 关键字搜索操作
		doSearch();
		// 初始化BottonView
		initBottonView();
		// 商品视图
		initcommodityView();
	}

	/**
	 * Position indexes collectionSortPoList directly, which has the default folder at 0 followed
	 * by custom folders, matching the adapter set in setView; the folder's comma-separated recipe
	 * ids, name and id go to FavoritesList.
	 */
	private OnItemClickListener listListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent(NewFavorites.this, FavoritesList.class);
			CollectionSortPo collectionSortPo = collectionSortPoList.get(position);
			i.putExtra("recipeididlist", collectionSortPo.getRecipeididlist());
			i.putExtra("name", collectionSortPo.getName());
			i.putExtra("sortid", collectionSortPo.getId());
			NewFavorites.this.startActivity(i);
		}
	};
	
	// 初始化商品视图配置
	private void initcommodityView() {
		commodityAdapter = new CollectionCommodityAdapter(this,commodityPoList);
		commodityListView.setAdapter(commodityAdapter);
		// Pull-up loading is enabled and this activity is the listener, so onRefresh and
		// onLoadMore drive getColloectionCommodity.
		commodityListView.setPullLoadEnable(true);
		commodityListView.setXListViewListener(this);
		commodityBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Commodity tab: shows the commodity layout and hides the folder edit button; the
				// recipe tab handler below reverses both and swaps the colors and backgrounds.
				commoditylayout.setVisibility(View.VISIBLE);
				edit.setVisibility(View.GONE);
				recipeBtn.setTextColor(getResources().getColor(R.color.f333333));
				commodityBtn.setTextColor(getResources().getColor(R.color.title));
				commodityBtn.setBackgroundResource(R.drawable.corners_all_round_messagerightpressed);
				recipeBtn.setBackgroundResource(R.drawable.corners_all_round_messageleftnormal);
			}
		});
		recipeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				commoditylayout.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
				commodityBtn.setTextColor(getResources().getColor(R.color.f333333));
				recipeBtn.setTextColor(getResources().getColor(R.color.title));
				recipeBtn.setBackgroundResource(R.drawable.corners_all_round_messageleftpressed);
				commodityBtn.setBackgroundResource(R.drawable.corners_all_round_messageright);
			}
		});
		//获取并加载收藏的商品
		getColloectionCommodity();
		commodityListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long position) {
				// The id argument, not i, serves as the index, and any value outside
				// commodityPoList opens nothing.
				int p = (int)position;
				if (position >= 0 && position < commodityPoList.size()) {
					Intent intent = new Intent(NewFavorites.this, AmbryDetailActivity.class);
					intent.putExtra("id", commodityPoList.get(p).getId());
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 获取并解析收藏的商品
	 */
	private void getColloectionCommodity() {
		new AsyncTask<String, String, String>() {
			// Written in doInBackground and read in onPostExecute; AsyncTask runs these in that
			// order.
			private HomeCommodityMoreBean homeCommodityMoreBean;

			@Override
			protected String doInBackground(String... strings) {
				Api api = new Api();
				// Runs off the UI thread and only fetches and parses; the list the adapter reads
				// is changed in onPostExecute.
				String line = api.getCommodityCollectionByUserid(commodityId,NewFavorites.this);
				// A null or empty response returns null, which onPostExecute treats as a failed
				// fetch: the list and adapter stay untouched, but onLoad still stops the
				// indicators.
				if (line != null && line.length() > 0) {
					homeCommodityMoreBean = JsonToObject.jsonToHomeCommodityMoreBean(line);
				} else {
					return null;
				}
				return line;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				if (s!=null) {
					// Only state "200" with a non-empty list changes data. Example: after a
					// refresh (firstTime true, commodityId "") a page of 10 replaces the old items
					// and commodityId becomes the 10th item's id, which the next onLoadMore sends
					// to get the following page.
					if (homeCommodityMoreBean != null && homeCommodityMoreBean.getState().equals("200")) {
						if (homeCommodityMoreBean.getList() != null && homeCommodityMoreBean.getList().size() > 0) {
							if (firstTime) {
								commodityPoList.clear();
								firstTime=false;
							}
							for (int i = 0; i < homeCommodityMoreBean.getList().size(); i++) {
								CommodityPo po = homeCommodityMoreBean.getList().get(i);
								// Null entries are skipped so the adapter never receives one.
								if (po != null) {
									commodityPoList.add(po);
								}
							}
							// Advances the cursor to the last item now held, whether the page
							// replaced or extended the list.
							if (commodityPoList.size()>0) {
								commodityId = commodityPoList.get(commodityPoList.size()-1).getId();
							}
						}
					}
					commodityAdapter.notifyDataSetChanged();
				}
				// Runs on every outcome so the refresh and load-more indicators always stop.
				onLoad();
			}
		}.execute();
	}

	/**
	 * 统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Both analytics agents are paired with the calls in onPause.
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
	 * 设置ListView
	 */
	private void setView() {
		if (listSize > 0) {
			countText.setText("共" + listSize + "份收藏");
		} else {
			countLyaout.setVisibility(View.GONE);
		}
		// A new FavoritesSortAdapter is built from the current list on every call; an empty list
		// shows a custom toast instead.
		if (collectionSortPoList != null && collectionSortPoList.size() > 0) {
			// 监听器
			listView.setOnItemClickListener(listListener);

			// 设置Adapter
			FavoritesSortAdapter adapter = new FavoritesSortAdapter(this, collectionSortPoList);
			listView.setAdapter(adapter);

			// 搜索条件显示
			queryText = (EditText) findViewById(R.id.queryStringList);
			queryText.setText(queryString);
		} else {
			// 显示查询结果为空
			showToast(Toast.LENGTH_LONG, "搜索结果为空!");
		}
	}

	/**
	 * 准备数据，生成收藏夹列表（含默认收藏夹）并设置每个收藏夹的封面图片
	 */
	private void PrepareData() {
		// Runs on the thread started by doSearch, since it reads preferences, may call the server
		// and queries the database.
		try {
			mDbHelper = new DiaryDbAdapter(this);
			data = new ArrayList<ContentBean>();
			idList = new ArrayList<Integer>();
			Api api = new Api();

			// 从本地或者服务器获取收藏夹列表
			String collectIds = sharedPreferencesUtil.getGetCollectionList();
			// The cached id list wins; the server is asked only when nothing is cached.
			if (collectIds == null || collectIds.length() == 0) {
				collectIds = api.getCollectionList(this);
			}

			List<String> list = JsonToObject.jsonToCollectionList(collectIds);
			listSize = list.size();

			// 获取自定义收藏夹ids,如果有的话,然后去除重复的收藏菜谱
			String line = sharedPreferencesUtil.getCollectionSortList(this);
			// Ids already filed in a custom folder are removed so the default folder holds only
			// unfiled recipes; e.g. ids [1,2,3,4] and a folder "2,4" leave [1,3].
			if (line != null && line.length() > 0) {
				collectionSortPoList = JsonToObject.josonToCollectionSortPoList(line);
				for (CollectionSortPo cspo : collectionSortPoList) {
					String[] ids = cspo.getRecipeididlist().split(",");
					List<String> idArray = Arrays.asList(ids);
					list.removeAll(idArray);
				}
			}

			// 默认收藏夹配置
			CollectionSortPo mainCollectionSortPo = new CollectionSortPo();
			mainCollectionSortPo.setName("默认收藏");
			// Joins the remaining ids with commas and trims the trailing one: [1,3] gives "1,3";
			// an empty list gives "" and the trim is skipped.
			String recipeList = "";
			for (String s : list) {
				recipeList += s + ",";
			}
			if (recipeList != null && recipeList.length() > 0) {
				recipeList = recipeList.substring(0, recipeList.length() - 1);
			}
			mainCollectionSortPo.setRecipeididlist(recipeList);
			// Inserted at index 0 so the default folder is always the first row, matching
			// listListener's positions.
			collectionSortPoList.add(0, mainCollectionSortPo);

			// 设置每个收藏夹的collectionSortPo
			for (CollectionSortPo cspo : collectionSortPoList) {
				// A folder's cover is taken from its first recipe id; "".split(",") yields [""],
				// so the length check skips empty folders. If several rows match, the last row's
				// imageid wins. The database is opened and closed per folder.
				String[] ids = cspo.getRecipeididlist().split(",");
				if (ids.length > 0 && ids[0].trim().length() > 0) {
					mDbHelper.open();
					c = mDbHelper.searchById(ids[0]);
					c.moveToFirst();
					while (!c.isAfterLast()) {
						int imageid = c.getColumnIndex("imageid");
						cspo.setImageid(c.getString(imageid));
						c.moveToNext();
					}
					c.close();
					mDbHelper.closeclose();
				}
			}

		} catch (SQLException e) {
			// 错误处理
			String es = e.toString();
			// The exception text and every stack frame are joined into one string and sent through
			// FeedbackThread; the title change is posted because this code runs off the UI thread.
			StackTraceElement[] stackTrace = e.getStackTrace();
			for (StackTraceElement se : stackTrace) {
				es += se.toString();
			}
			FeedbackThread thread = new FeedbackThread(es, "");
			thread.run();
			handler.post(new Runnable() {
				public void run() {
					setTitle("查询收藏菜谱失败");
				}
			});
		} finally {
			// Closes again on every exit so a SQLException mid-loop cannot leave the cursor or
			// database open.
			if (c != null) {
				c.close();
			}
			if (mDbHelper != null) {
				mDbHelper.closeclose();
			}
		}
	}

	/**
	 * 编辑收藏夹页面返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == NOTDO) {
				doSearch();
			} else if (requestCode == HAVEDO) {
				// HAVEDO reruns the keyword search with the box's current text and drops the
				// footer.
				EditText queryText = (EditText) findViewById(R.id.queryStringList);
				String qs = queryText.getText().toString();
				FavoritesThread thread = new FavoritesThread(qs, this);
				thread.doSearch();
				removeFootView(buttonView);
			} else if (requestCode == EDIT_COLLECTIONSORT) {
				// Clears the data, swaps in a fresh folder list and detaches the adapter before
				// reloading. Without the fresh list, PrepareData would prepend a second default
				// folder to the old one whenever no custom folders are saved.
				this.data.removeAll(this.data);
				this.collectionSortPoList = new ArrayList<CollectionSortPo>();
				listView.setAdapter(null);
				doSearch();
			}
		}
	}

	/**
	 * 开启新线程搜索，显示等待进度
	 */
	public void doSearch() {
		// Progress is shown before the thread starts and dismissed after both steps, whether or
		// not they threw.
		showProgress(this);
		new Thread() {
			public void run() {
				// updateView runs only after PrepareData returns; any exception skips it and is
				// reported through FeedbackThread instead.
				try {
					NewFavorites.this.PrepareData();
					NewFavorites.this.updateView();
				} catch (Exception e) {
					// 错误处理
					String es = e.toString();
					StackTraceElement[] stackTrace = e.getStackTrace();
					for (StackTraceElement se : stackTrace) {
						es += se.toString();
					}
					FeedbackThread thread = new FeedbackThread(es, "");
					thread.run();
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}

	/**
	 * 通过Handler更新UI
	 */
	private void updateView() {
		// setView touches views, so it is posted to handler, which was created with the activity
		// on the UI thread.
		handler.post(new Runnable() {
			public void run() {
				NewFavorites.this.setView();
			}
		});
	}

	/**
	 * 显示toast
	 * 
	 * @param type 显示时长
	 * @param content 显示内容
	 */
	public void showToast(int type, String content) {
		// Uses the custom R.layout.toast; type goes straight to setDuration, so callers pass
		// Toast.LENGTH_SHORT or LENGTH_LONG.
		View view = this.inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(content);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	/**
	 * 获取数据
	 */
	public ArrayList<ContentBean> getData() {
		return data;
	}

	/**
	 * 赋值数据
	 */
	public void setData(ArrayList<ContentBean> data) {
		this.data = data;
	}

	/**
	 * 获取Id的列表
	 */
	public ArrayList<Integer> getIdList() {
		return idList;
	}

	/**
	 * 赋值Id的列表
	 */
	public void setIdList(ArrayList<Integer> idList) {
		this.idList = idList;
	}

	/**
	 * 用LayoutInflater获取View
	 * 
	 * @param resource 布局资源id
	 * @return 生成的View
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The null root means the layout's own root layout params are not applied until a parent
		// attaches the view.
		return vi.inflate(resource, null);
	}

	/**
	 * 初始化BottonView
	 */
	private void initBottonView() {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// buttonView is inflated once and reused as the folder list footer; back removes it and
		// reloads the folders, refresh reruns the keyword search.
		buttonView = vi.inflate(R.layout.button, null);

		Button bu = (Button) buttonView.findViewById(R.id.back);
		bu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				removeFootView(buttonView);
				doSearch();
			}
		});

		Button ref = (Button) buttonView.findViewById(R.id.refresh);
		ref.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 重置关键字搜索收藏菜谱
				EditText queryText = (EditText) findViewById(R.id.queryStringList);
				String qs = queryText.getText().toString();
				FavoritesThread thread = new FavoritesThread(qs, NewFavorites.this);
				thread.doSearch();
				removeFootView(buttonView);
			}
		});
	}

	/**
	 * 将BottonView移除，加载更多或者其他操作
	 * 
	 * @param view 要移除的View
	 */
	private void removeFootView(final View view) {
		// Removal is posted to handler so it runs on the UI thread after the current work.
		handler.post(new Runnable() {
			public void run() {
				listView.removeFooterView(view);
			}
		});
	}

	private void onLoad() {
		// Called after every commodity fetch, whatever its result.
		commodityListView.stopRefresh();
		commodityListView.stopLoadMore();
		commodityListView.setRefreshTime("index",this);
	}

	@Override
	public void onRefresh() {
		// Resets the cursor and sets firstTime so the next page replaces the list rather than
		// extending it.
		firstTime=true;
		commodityId = "";
		getColloectionCommodity();
	}

	@Override
	public void onLoadMore() {
		// Keeps the current cursor so the fetched page is appended after the last shown item.
		firstTime=false;
		getColloectionCommodity();
	}
}
