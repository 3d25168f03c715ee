/*
 * Searches the local database through DiaryDbAdapter for a typed query, lists the matching
 * recipes, and opens RecipeDetail for a tapped row. onCreate builds recipeListBean with
 * listListener and makes the search button run doSearch for any query that is not blank.
 * PrepareData reads the matching rows on the worker thread and hands them to the shared list
 * through runOnUiThread, after clearing the list the same way. This screen changes the list inside
 * recipeListBean only from runnables on the main thread, while the database work stays on the
 * worker thread.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.RecipeListBean;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.SimplifiedTraditionalTransfer;
import cn.belrivel.util.TextHandler;

import java.util.ArrayList;

public class SearchFavorites extends BelrivelActivity {
	private EditText queryText;
	private TextHandler titleHandler;
	private MessageHandler messageHandler = null;
	private ImageButton searchButton;
	private RelativeLayout backlayout;
	private ListView listView = null;
	private RecipeListBean recipeListBean;
	private ShowToast st;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the favorites layout; its edit view is hidden, and its count text, query field
		// and list are wired to this screen.
		setContentView(R.layout.favorites);
		st = new ShowToast(SearchFavorites.this);
		messageHandler = new MessageHandler(st);
		View v = findViewById(R.id.edit);
		v.setVisibility(View.GONE);
		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		TextView countText = (TextView) findViewById(R.id.countText);
		titleHandler = new TextHandler(countText);
		queryText = (EditText) findViewById(R.id.queryStringList);
		listView = (ListView) findViewById(R.id.SearchList);
		// recipeListBean exposes the list, its adapter and the adapter handler used by doSearch;
		// listListener handles row taps.
		recipeListBean = new RecipeListBean(this, listView, null, listListener);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(queryText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		searchButton = (ImageButton) findViewById(R.id.searchLocal);
		this.searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String qs = queryText.getText().toString();
				// A query of only spaces counts as empty and shows a message instead of searching;
				// the keyboard is hidden before a real search.
				if (qs.trim().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(queryText.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					doSearch();
				} else {
					Message msg = new Message();
					msg.obj = "搜索不能为空！";
					messageHandler.sendMessage(msg);
				}
			}
		});
	}

	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			try {
				// The value sent as "_id" is the ecookid column stored through setId, not the row
				// id kept through setDbId.
				Intent i = new Intent(SearchFavorites.this, RecipeDetail.class);
				// A position past the end of the list is caught below.
				i.putExtra("_id", recipeListBean.getList().get(position)
						.getId());
				startActivity(i);
			} catch (IndexOutOfBoundsException ob) {
				Message msg = new Message();
				msg.obj = "内容异常，请稍候再试！";
				messageHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * The database query runs on a worker thread. The list is changed and counted on the main
	 * thread, and the count text and the adapter refresh are sent to their handlers.
	 */
	public void doSearch() {
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					PrepareData();
					// This is posted after PrepareData's own runnables, so the main thread clears,
					// fills, then counts in that order; three matching rows give a count of 3.
					runOnUiThread(new Runnable() {
						public void run() {
							Message msg = new Message();
							msg.obj = "共搜索到" + recipeListBean.getList().size() + "份菜谱";
							titleHandler.sendMessage(msg);
						}
					});
					// This line runs on the worker thread, so the adapter refresh goes through
					// recipeListBean's handler instead of a direct call.
					recipeListBean.getAdapterHander().sendEmptyMessage(0);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached whether or not PrepareData threw, so the dialog from showProgress is
				// dismissed.
				dismissProgress();
			}
		}.start();
	}

	private void PrepareData() {
		DiaryDbAdapter mDbHelper = new DiaryDbAdapter(this);
		Cursor c = null;
		runOnUiThread(new Runnable() {
			public void run() {
				// Clearing is posted because this method runs on the worker thread and the list
				// backs a live adapter; notifyDataSetChanged then shows the empty list.
				recipeListBean.getList().removeAll(recipeListBean.getList());
				recipeListBean.getAdapter().notifyDataSetChanged();
			}
		});
		try {
			mDbHelper.open();
			// The trimmed query text goes unchanged to DiaryDbAdapter.search.
			c = mDbHelper.search(queryText.getText().toString().trim());
			ArrayList<ContentBean> list = new ArrayList<ContentBean>();
			// On an empty cursor isAfterLast is already true after moveToFirst, so the loop is
			// skipped.
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				ContentBean item = new ContentBean();
				// Column indexes are looked up by name again for every row.
				int id = c.getColumnIndex("_id");
				int ecookid = c.getColumnIndex("ecookid");
				int name = c.getColumnIndex("name");
				int content = c.getColumnIndex("content");
				int imageid = c.getColumnIndex("imageid");
				String contenthtml = c.getString(content);
				String nameString = c.getString(name);
				// If the device locale's country is TW, only the name is converted with
				// SimplifiedTraditionalTransfer.simpleTocompl; the content is left as it is.
				if (getResources().getConfiguration().locale.getCountry()
						.equals("TW")) {
					nameString = SimplifiedTraditionalTransfer
							.simpleTocompl(nameString);
				}
				item.setId(c.getString(ecookid));
				item.setDbId(c.getLong(id));
				item.setName(nameString);
				item.setContent(contenthtml);
				item.setImageid(c.getString(imageid));
				list.add(item);
				c.moveToNext();
			}
			// When nothing matched, the list that was cleared stays empty and the count shows 0.
			if (list.size() > 0) {
				runOnUiThread(new Runnable() {
					public void run() {
						recipeListBean.getList().addAll(list);
					}
				});
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor, if one was obtained, and the adapter on every
			// path, including a thrown SQLException.
			if (c != null)
				c.close();
			mDbHelper.closeclose();
		}
	}
}
