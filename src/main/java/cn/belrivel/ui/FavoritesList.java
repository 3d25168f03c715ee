/*
 * Shows the recipes of one favourites collection, whose comma-separated recipe ids, name and sort
 * id arrive as intent extras. onCreate wires the header and share button, then doSearch runs
 * PrepareData on a worker thread. PrepareData fetches each id through Api, falls back to local
 * database rows when that returns null, and appends the results to the RecipeListBean list on the
 * UI thread. onPause moves the displayed items into the bean's temp list and clears the list;
 * onResume copies them back and restores the saved selection while the list view is visible.
 */
package cn.belrivel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.RecipeListBean;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.thread.FeedbackThread;
import cn.belrivel.ui.weibo.WriteWeibo;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.SimplifiedTraditionalTransfer;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class FavoritesList extends BelrivelActivity {

	private Api api;

	/**
	 * Collection name from the extras with newlines removed; onCreate may shorten it for the
	 * title, and the share click sends this same field.
	 */
	private String name;
	/**
	 * Comma-separated recipe ids, each looked up in turn by PrepareData.
	 */
	private String recipeididlist;

	private ShowToast st;
	/**
	 * Cursor for the current database fallback lookup; it is reassigned and closed for each id
	 * that Api cannot supply.
	 */
	private Cursor c;

	private RecipeListBean recipeListBean;
	private DiaryDbAdapter mDbHelper;
	private ListView listView = null;
	private MessageHandler messageHandler = null;
	private Button share;
	private String sortid;
	private Boolean isMealPlan;

	/**
	 * Opens the detail screen for the tapped row's recipe id, taken from the bean's list by
	 * position; an out-of-range position becomes a toast message instead.
	 */
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				Intent i = new Intent(FavoritesList.this, RecipeDetail.class);
				i.putExtra("_id", recipeListBean.getList().get(position).getId());
				i.putExtra("isMealPlan", isMealPlan);
				// Registered before opening the detail screen so that a broadcast with this action
				// closes this list.
				registerBoradcastReceiver();
				startActivity(i);
			} catch (IndexOutOfBoundsException e) {
				Message msg = new Message();
				msg.obj = "内容异常，请稍候再试！";
				messageHandler.sendMessage(msg);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.favorites_list);
		api = new Api();
		TextView backText = (TextView) findViewById(R.id.backText);

		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView imageButton = (ImageView) findViewById(R.id.backbut);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		recipeididlist = (String) getIntent().getExtras().get("recipeididlist");
		isMealPlan = getIntent().getBooleanExtra("isMealPlan", false);
		name = (String) getIntent().getExtras().get("name");
		if (name != null) {
			name = name.replace("\n", "");
		}
		sortid = (String) getIntent().getExtras().get("sortid");

		share = (Button) findViewById(R.id.share);
		// Sharing is hidden for an unnamed collection and for the fixed default-collection name.
		if (name == null || name.length() == 0 || name.equals("默认收藏")) {
			share.setVisibility(View.GONE);
		}
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FavoritesList.this, WriteWeibo.class);
				i.putExtra("sortid", sortid);
				i.putExtra("name", name);
				i.putExtra("recipeididlist", recipeididlist);
				i.putExtra("isFromCollectionSort", true);
				startActivity(i);
			}
		});

		RelativeLayout backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView title = (TextView) findViewById(R.id.textView1);
		// Titles longer than six characters are cut, so "Weekend Dinner" becomes "Weeken...".
		if (name != null && name.length() > 6) {
			name = name.substring(0, 6) + "...";
		}
		title.setText(name);

		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);

		listView = (ListView) findViewById(R.id.SearchList);

		// The bean has to exist before doSearch, because the worker thread reads its list and
		// adapter handler.
		recipeListBean = new RecipeListBean(this, listView, null, listListener);

		doSearch();
	}

	/**
	 * 添加跟踪代码
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
		// Puts back the items that onPause moved into the temp list.
		if (recipeListBean != null)
			checkListVis();
	}

	/**
	 * Activity转为后台运行，须调用此方法
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		// Empties the visible list while paused; onResume refills it through checkListVis.
		moveData2Temp();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The receiver is registered only after a row click, and unregistering one that was
			// never registered throws, so the exception is swallowed.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		dismissProgress();
	}

	/**
	 * 在后台加载收藏的菜谱
	 */
	private void doSearch() {
		// The progress indicator is dismissed at the end of the thread whether or not loading
		// succeeded.
		showProgress(this);
		new Thread() {
			@Override
			public void run() {
				try {
					PrepareData();
					recipeListBean.getAdapterHander().sendEmptyMessage(0);
				} catch (Exception e) {
					String es = e.toString();
					for (StackTraceElement se : e.getStackTrace())
						es += se.toString();
					// run() is called directly, so the report is sent on this worker thread before
					// the thread continues.
					FeedbackThread thread = new FeedbackThread(es, "");
					thread.run();
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}

	/**
	 * 准备数据
	 */
	private void PrepareData() {
		try {
			mDbHelper = new DiaryDbAdapter(this);
			mDbHelper.open();
			ArrayList<ContentBean> list = new ArrayList<ContentBean>();
			// A blank string splits into a single empty element, which the check below treats as
			// no ids; "12,34" gives two lookups.
			String[] ids = recipeididlist.split(",");
			if (ids.length > 0 && ids[0].trim().length() > 0) {
				System.currentTimeMillis();
				for (String idd : ids) {
					// Recipes are tried through Api first; a null result triggers the local
					// database lookup for that id.
					ContentBean item = api.getViewContent(idd, this, false);
					if (item != null) {
						list.add(item);
					} else {
						// Each matching row becomes one item; a row that fails to convert is
						// reported and skipped while the loop moves on.
						c = mDbHelper.searchById(idd);
						c.moveToFirst();
						while (!c.isAfterLast()) {
							try {
								ContentBean item1 = new ContentBean();
								int id = c.getColumnIndex("_id");
								int ecookid = c.getColumnIndex("ecookid");
								int name = c.getColumnIndex("name");
								int content = c.getColumnIndex("content");
								int imageid = c.getColumnIndex("imageid");
								String contenthtml = c.getString(content);
								String nameString = c.getString(name);
								// On a TW locale the stored name is converted by
								// SimplifiedTraditionalTransfer before display.
								if (getResources().getConfiguration().locale.getCountry().equals("TW"))
									nameString = SimplifiedTraditionalTransfer.simpleTocompl(nameString);
								// The ecookid column becomes the recipe id used by the detail
								// screen, and _id is kept separately as the database id.
								item1.setId(c.getString(ecookid));
								item1.setDbId(c.getLong(id));
								item1.setName(nameString);
								item1.setContent(contenthtml);
								item1.setImageid(c.getString(imageid));
								list.add(item1);
							} catch (Exception e) {
								String es = e.toString();
								for (StackTraceElement se : e.getStackTrace())
									es += se.toString();
								new FeedbackThread(es, "").run();
								e.printStackTrace();
							}
							c.moveToNext();
						}
						c.close();
					}
				}
				System.currentTimeMillis();
			}
			if (list.size() > 0) {
				// The list backs the adapter, so it is changed only on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						recipeListBean.getList().addAll(list);
					}
				});
			} else {
				// An empty result is reported to the user through the toast handler.
				Message msg = new Message();
				msg.obj = "已经到底了";
				messageHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			String es = e.toString();
			for (StackTraceElement se : e.getStackTrace())
				es += se.toString();
			new FeedbackThread(es, "").run();
			e.printStackTrace();
		} finally {
			// The database is closed even when loading throws.
			if (mDbHelper != null)
				mDbHelper.closeclose();
		}
	}

	/**
	 * 显示无网络状态
	 */
	protected void showNoNetToast(int type) {
		View view = inflateView(R.layout.toast);
		((TextView) view.findViewById(R.id.content)).setText("无法连接网络");
		// The custom layout replaces the default toast view, and type is passed straight through
		// as the toast duration.
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	private View inflateView(int resource) {
		return ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action this activity registers for closes the screen.
			if (intent.getAction().equals("我家菜单新增菜谱"))
				finish();
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("我家菜单新增菜谱");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private void moveData2Temp() {
		// Only a non-empty list is moved, so an empty list leaves the earlier temp contents in
		// place for the next resume.
		if (recipeListBean.getList().size() > 0) {
			// Records the current selection so checkListVis can scroll back to it.
			recipeListBean.setSelecter();
			recipeListBean.getListTemp().removeAll(recipeListBean.getListTemp());
			recipeListBean.getListTemp().addAll(recipeListBean.getList());
			recipeListBean.getList().removeAll(recipeListBean.getList());
			recipeListBean.getAdapter().notifyDataSetChanged();
		}
	}

	private void moveTemp2Data() {
		// Appends without clearing the temp list; the next moveData2Temp replaces its contents.
		recipeListBean.getList().addAll(recipeListBean.getListTemp());
	}

	private void checkListVis() {
		// Restores the items only when the list view is visible, then refreshes the adapter and
		// reselects the saved position.
		if (recipeListBean.getListView().getVisibility() == View.VISIBLE) {
			moveTemp2Data();
			recipeListBean.getAdapter().notifyDataSetChanged();
			recipeListBean.getListView().setSelection(recipeListBean.getSelecter());
		}
	}

}
