/*
 * Shows a paged list of recipes belonging to the user whose id arrives in the "id" intent extra.
 * onCreate starts doSearchMyRecipe, whose worker thread fetches the page at offset 0 and then
 * posts the list setup to the main thread. Tapping the footer view runs doWeiboAddMore, which
 * fetches from the offset held in start and signals m_handler to refresh. Network calls run on
 * plain threads, while changes to myRecipedata and the adapter are posted to the main looper
 * through handler or m_handler, so they run in the order they were queued.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserRecipe extends BelrivelActivity {

	private ProgressDialog progressDialog = null;
	private SearchAdapter myRecipeAdapter = null;
	private Handler handler;
	private NetTool netTool;
	/**
	 * Rows shown by the adapter; it grows as pages are added and is never cleared.
	 */
	private ArrayList<ContentBean> myRecipedata = null;
	private ArrayList<ContentBean> contentList = null;
	private View weiboAddMoreView;
	private String id;

	private TextView title;

	private ListView recpiceList = null;

	/**
	 * Offset of the next page to request. It starts at 0 and grows by 10 after each non-empty
	 * page, whatever that page's real size, so requests go 0, 10, 20.
	 */
	private int start = 0;
	private Incominghandler messageHandler = null;
	private ShowToast st;

	/**
	 * Refreshes this screen's adapter after a "load more" has appended rows to myRecipedata, which
	 * the adapter was built on.
	 */
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("myRecipeAdapter.notifyDataSetChanged()");
			myRecipeAdapter.notifyDataSetChanged();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_list);
		// getExtras returns null when the intent has no extras, so this screen needs an "id"
		// extra, and the cast needs it to be a String.
		id = (String) getIntent().getExtras().get("id");
		handler = new Handler();
		netTool = new NetTool();
		st = new ShowToast(this);
		messageHandler = new Incominghandler(st);
		recpiceList = (ListView) findViewById(R.id.recpiceList);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.user_recipes);
		doSearchMyRecipe();
	}

	private void doSearchMyRecipe() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			@Override
			public void run() {
				try {
					// The addAll runnable posted inside PrepareMyRecipeData is queued before the
					// one posted by myRecipeUpdateView, so the list already holds the first page
					// when the adapter is built on it.
					PrepareMyRecipeData(0);
					myRecipeUpdateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after success or failure, because the catch above swallows any
				// exception.
				progressDialog.dismiss();
			}
		}.start();
	}

	private void PrepareMyRecipeData(int num) {
		if (myRecipedata == null)
			myRecipedata = new ArrayList<ContentBean>();
		Api api = new Api();
		try {
			contentList = api.getUserContentByUidPage(id, num);
			System.out.println("contentList.size()=" + contentList.size());
			if (contentList.size() > 0) {
				// The page is captured in a local because contentList is a field that a later load
				// can replace before the posted runnable runs.
				final ArrayList<ContentBean> page = contentList;
				handler.post(new Runnable() {
					public void run() {
						myRecipedata.addAll(page);
					}
				});
				start = start + 10;
			}
		} catch (Exception e) {
			e.printStackTrace();
			contentList = null;
		}
	}

	private void myRecipeUpdateView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					setMyRecipeView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setMyRecipeView() {
		// An empty first page leaves the list with no footer, adapter or click listener, so no
		// further pages can be requested.
		if (contentList.size() > 0) {
			initWeiboAddMoreView();
			// The footer is added before setAdapter, so the ListView wraps the adapter to show it
			// below the rows.
			recpiceList.addFooterView(weiboAddMoreView);
			myRecipeAdapter = new SearchAdapter(this, myRecipedata);
			recpiceList.setAdapter(myRecipeAdapter);
			recpiceList.setOnItemClickListener(recpiceListener);
		}
	}

	private AdapterView.OnItemClickListener recpiceListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int index,
				final long rowId) {
			Intent i = new Intent(UserRecipe.this, RecipeDetail.class);
			// Data rows come before the footer, so a row's index maps straight into myRecipedata.
			i.putExtra("_id", myRecipedata.get(index).getId());
			UserRecipe.this.startActivity(i);
		}
	};

	private void doWeiboAddMore() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			@Override
			public void run() {
				try {
					if (netTool.networkAvaliable(UserRecipe.this)) {
						PrepareMyRecipeData(start);
						// contentList is null here when the fetch threw, which is reported the
						// same way as an empty page.
						if (contentList != null && contentList.size() > 0) {
							// This message is queued on the main looper after the addAll runnable,
							// so notifyDataSetChanged runs once the new rows are in the list.
							m_handler.sendEmptyMessage(0);
						} else {
							Message msg = new Message();
							msg.obj = "已经到底了！";
							messageHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.obj = "无法连接网络";
						messageHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	private void initWeiboAddMoreView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		weiboAddMoreView = inflater.inflate(R.layout.addmore, null);
		weiboAddMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doWeiboAddMore();
			}
		});
	}

	/**
	 * Shows the text of msg.obj as a toast through a ShowToast that it holds only by weak
	 * reference.
	 */
	private class Incominghandler extends Handler {
		private final WeakReference<ShowToast> addFollowUser;

		Incominghandler(ShowToast addFollowUser) {
			this.addFollowUser = new WeakReference<ShowToast>(addFollowUser);
		}

		@Override
		public void handleMessage(Message msg) {
			ShowToast st = addFollowUser.get();
			st.showToast(msg.obj.toString());
		}
	}

}
