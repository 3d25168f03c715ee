/*
 * Lists locally stored history records read through HistoryDbAdapter, with a search box whose
 * queries are handed to HistoryThread. doSearch runs on a worker thread that inflates the refresh
 * footer and reads the cursor from getAllNotes into data and idList. It then posts setView to the
 * main thread through handler, and setView installs the adapter, footer and click listener.
 * Tapping a row opens HistoryView with that row's database id and all ids. When HistoryView
 * returns RESULT_OK, the request code decides whether the whole history is reloaded or the typed
 * query is searched again.
 */
package cn.belrivel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.data.HistoryDbAdapter;
import cn.belrivel.thread.HistoryThread;
import cn.belrivel.util.SimplifiedTraditionalTransfer;

import java.util.ArrayList;

public class History extends BelrivelActivity {
	private View refreshView;
	private View buttonView;
	private HistoryDbAdapter mDbHelper;
	/**
	 * Request codes for HistoryView. NOTDO marks a launch from the full history list and HAVEDO a
	 * launch from search results, and onActivityResult reloads accordingly.
	 */
	private final int NOTDO = 1;
	private final int HAVEDO = 2;
	private ImageButton searchButton;
	private EditText queryText;
	private String queryString;
	/**
	 * Kept as a field because setView reads it after PrepareData has returned.
	 */
	private Cursor c;
	private ListView listView = null;
	private ArrayList<ContentBean> data = null;
	/**
	 * Created on the main thread, so runnables posted to it from the worker thread update views
	 * there.
	 */
	private Handler handler = new Handler();
	private ArrayList<Integer> idList = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history);
		listView = (ListView) findViewById(R.id.SearchList);
		queryText = (EditText) findViewById(R.id.queryStringList);
		// Starts unfocusable so the keyboard does not open on entry; the click listener then makes
		// the field focusable and shows the keyboard.
		queryText.setFocusable(false);
		queryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryText.setFocusable(true);
				queryText.setFocusableInTouchMode(true);
				queryText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(queryText, 0);
			}
		});
		searchButton = (ImageButton) findViewById(R.id.searchLocal);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String qs = queryText.getText().toString();
				// A query of only whitespace is refused with a toast; otherwise the untrimmed text
				// goes to HistoryThread and the keyboard is hidden.
				if (queryText.getText().toString().trim().length() > 0) {
					HistoryThread thread = new HistoryThread(qs, History.this);
					thread.doSearch();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(queryText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					showToast(Toast.LENGTH_SHORT, "搜索关键字不能为空");
				}
			}
		});
		doSearch();
		initBottonView();
	}

	@Override
	public void showToast(int type, String content) {
		View view = inflateView(R.layout.toast);

		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(content);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	private void doSearch() {
		// The catch swallows any exception from the three steps, so dismissProgress at the end of
		// run is reached either way.
		History.this.showProgress(History.this);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// The footer must be inflated before updateView, because setView adds
					// refreshView to the list.
					initrefreshView();
					PrepareData();
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				History.this.dismissProgress();
			}
		};
		thread.start();

	}

	/**
	 * Turns each cursor row into a ContentBean and adds its _id to idList in the same pass, so
	 * idList.get(n) belongs to data.get(n). When the locale country is TW, the name is converted
	 * with SimplifiedTraditionalTransfer.simpleTocompl.
	 */
	private void PrepareData() {
		try {
			mDbHelper = new HistoryDbAdapter(this);
			mDbHelper.open();
			c = mDbHelper.getAllNotes();
			data = new ArrayList<ContentBean>();
			idList = new ArrayList<Integer>();

			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				ContentBean item = new ContentBean();
				int id = c.getColumnIndex("_id");

				int ecookid = c.getColumnIndex("ecookid");
				int name = c.getColumnIndex("name");
				int content = c.getColumnIndex("content");
				int imageid = c.getColumnIndex("imageid");
				String contenthtml = c.getString(content);
				String nameString = c.getString(name);
				if (getResources().getConfiguration().locale.getCountry()
						.equals("TW")) {
					nameString = SimplifiedTraditionalTransfer
							.simpleTocompl(nameString);
				}
				item.setDbId(c.getLong(id));
				Long idLong = c.getLong(id);
				// Narrowed to int for putIntegerArrayListExtra; a _id above Integer.MAX_VALUE
				// would wrap to a different value.
				idList.add(idLong.intValue());
				item.setId(c.getString(ecookid));
				item.setName(nameString);
				item.setContent(contenthtml);
				item.setImageid(c.getString(imageid));
				data.add(item);

			}
			c.close();
		} catch (SQLException e) {
			// Toasts have to be shown on the main thread, so the message is posted to handler
			// before the exception is rethrown to doSearch's catch.
			handler.post(new Runnable() {
				@Override
				public void run() {
					showToast(Toast.LENGTH_SHORT, "查询历史纪录失败");
				}
			});
			throw e;
		} finally {
			// Runs after a successful read too, so the cursor and the database helper are closed
			// on every path.
			if (c != null)
				c.close();
			if (mDbHelper != null)
				mDbHelper.closeclose();
		}
	}

	private void updateView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setView();
			}
		});
	}

	/**
	 * The removal is posted to handler so that it runs on the main thread, after the current click
	 * has been handled.
	 */
	private void removeFootView(final View view) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listView.removeFooterView(view);
			}
		});
	}

	/**
	 * Runs on the main thread and builds a new SearchAdapter each time, so every reload replaces
	 * the shown rows. The refresh footer is added before setAdapter.
	 */
	private void setView() {
		if (c.isAfterLast()) {
			SearchAdapter adapter = new SearchAdapter(this, data);
			listView.addFooterView(refreshView);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(listListener);
			queryText = (EditText) findViewById(R.id.queryStringList);
			queryText.setText(queryString);
		} else {
			showToast(Toast.LENGTH_LONG, "搜索结果为空!");
		}
	}

	private void initrefreshView() {
		refreshView = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.refresh, null);
		Button bu = (Button) refreshView.findViewById(R.id.refresh);
		bu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old footer is removed before reloading because setView adds refreshView
				// again; without this, repeated refreshes would stack footers.
				removeFootView(refreshView);
				doSearch();
			}
		});
	}

	/**
	 * Builds the footer for search results: its back button reloads the full history, and its
	 * refresh button repeats the typed query through HistoryThread. Both buttons remove this
	 * footer.
	 */
	private void initBottonView() {
		buttonView = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.button, null);

		Button bu = (Button) buttonView.findViewById(R.id.back);
		bu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeFootView(buttonView);
				doSearch();
			}
		});
		Button ref = (Button) buttonView.findViewById(R.id.refresh);
		ref.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText queryText = (EditText) findViewById(R.id.queryStringList);
				String qs = queryText.getText().toString();
				HistoryThread thread = new HistoryThread(qs, History.this);
				thread.doSearch();
				removeFootView(buttonView);
			}
		});
	}

	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent i = new Intent(History.this, HistoryView.class);
			ContentBean searchBean = data.get(position);
			// The "_id" extra and idList both carry database _id values.
			i.putExtra("_id", "" + searchBean.getDbId());
			i.putIntegerArrayListExtra("idList", idList);
			History.this.startActivityForResult(i, NOTDO);
		}
	};

	/**
	 * Works like listListener but uses HAVEDO, so returning with RESULT_OK re-runs the typed query
	 * instead of reloading the whole history.
	 */
	public AdapterView.OnItemClickListener haveSearchlistListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent i = new Intent(History.this, HistoryView.class);
			ContentBean searchBean = data.get(position);
			i.putExtra("_id", "" + searchBean.getDbId());
			i.putIntegerArrayListExtra("idList", idList);
			History.this.startActivityForResult(i, HAVEDO);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == NOTDO) {
				removeFootView(refreshView);
				doSearch();
			} else if (requestCode == HAVEDO) {
				removeFootView(buttonView);
				EditText queryText = (EditText) findViewById(R.id.queryStringList);
				String qs = queryText.getText().toString();
				HistoryThread thread = new HistoryThread(qs, History.this);
				thread.doSearch();
			}
		}
	}

	public View getRefreshView() {
		return refreshView;
	}

	public void setRefreshView(View refreshView) {
		this.refreshView = refreshView;
	}

	public View getButtonView() {
		return buttonView;
	}

	public void setButtonView(View buttonView) {
		this.buttonView = buttonView;
	}

	public ArrayList<ContentBean> getData() {
		return data;
	}

	public void setData(ArrayList<ContentBean> data) {
		this.data = data;
	}

	public ArrayList<Integer> getIdList() {
		return idList;
	}

	public void setIdList(ArrayList<Integer> idList) {
		this.idList = idList;
	}
}
