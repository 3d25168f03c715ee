/*
 * Lists topic names in a ListView: hot topics load when the screen is created, and topics matching
 * the search box load when the search button is pressed. Each load runs its network call on a new
 * thread, posts the list changes to handler and then posts setUserView, so the main thread applies
 * the new data before it rebuilds the adapter. topicdata and listString are kept parallel, so a
 * tapped row's position indexes its TopicPo. A tap either returns the topic's id and name to the
 * caller when isAtUser is set, or opens HotTopic for it.
 */
package cn.belrivel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.adapter.UserAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.TopicPo;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class SelectTopic extends BelrivelActivity {
	private ProgressDialog progressDialog = null;
	private EditText queryStringList;
	/**
	 * Topics in list order; index i holds the topic whose name is at index i of listString.
	 */
	private ArrayList<TopicPo> topicdata = null;
	private ArrayList<TopicPo> tempdata = null;
	/**
	 * Names shown by the ArrayAdapter; they are changed only inside runnables posted to handler.
	 */
	private ArrayList<String> listString = null;
	/**
	 * Created while the activity is built on the main thread, so posted runnables run there, in
	 * posting order.
	 */
	private Handler handler = new Handler();
	private ListView topicList = null;
	private UserAdapter userAdapter;
	private ImageButton searchButtonList;
	private MessageHandler messageHandler = null;
	private View userAddMoreView;
	private ShowToast st;
	/**
	 * Read from the launching intent's extras; when true, a tapped topic is handed back through
	 * setResult instead of being opened.
	 */
	private boolean isAtUser = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_topic);
		if (getIntent() != null && getIntent().getExtras() != null) {
			isAtUser = getIntent().getExtras().getBoolean("isAtUser");
		}
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("热门话题");
		queryStringList = (EditText) findViewById(R.id.queryStringList);
		topicList = (ListView) findViewById(R.id.topicList);
		initUserAddMoreView();
		searchButtonList = (ImageButton) findViewById(R.id.searchButtonList);
		searchButtonList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doTopicSearchByKeyWord();
			}
		});

		doTopicSearch();
	}

	@Override
	public void onResume() {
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

	private void doTopicSearchByKeyWord() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...",
				true);
		// Cancelable, so the user can dismiss the spinner while the request keeps running.
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					// Both steps run on this worker thread and each only posts work to handler;
					// the data runnable is queued before the view runnable.
					prepareTopicByKeyWordData();
					updateUserView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismissed whether the load succeeded or threw.
				progressDialog.dismiss();
			}
		}.start();
	}

	private void doTopicSearch() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...",
				true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					prepareUserData();
					updateUserView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	private void updateUserView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					// Builds a new adapter over listString on every load; any exception here is
					// reported with the no-network toast.
					setUserView();
				} catch (Exception e) {
					e.printStackTrace();
					showToast("无法连接网络");
				}
			}
		});
	}

	private void setUserView() {
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				SelectTopic.this, R.layout.topic_list_item, listString);
		topicList.setAdapter(arrayAdapter);
		topicList.setOnItemClickListener(userListener);
	}

	private void initUserAddMoreView() {
		LayoutInflater vi = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userAddMoreView = vi.inflate(R.layout.addmore, null);
		userAddMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping this view loads hot topics again, appending them to the list.
				doTopicSearch();
			}
		});
	}

	private void prepareTopicByKeyWordData() {
		Api api = new Api();
		try {
			// Whichever load runs first creates the lists on the worker thread, before any posted
			// runnable reads them.
			if (topicdata == null) {
				topicdata = new ArrayList<TopicPo>();
			}
			if (listString == null) {
				listString = new ArrayList<String>();
			}
			// The query text is read on the worker thread; an empty string is sent as is.
			String title=queryStringList.getText().toString().trim();
			final ArrayList<TopicPo> result = api.selectTopicLikeName(title);
			tempdata = result;
			if (result.size() == 0 && userAdapter != null) {
				Message msg = new Message();
				msg.obj = "已经到底了!";
				messageHandler.sendMessage(msg);
			}
			// The lists back the shown adapter, so they are changed on the UI thread.
			handler.post(new Runnable() {
				public void run() {
					// Calling removeAll with the list itself empties it, so keyword results
					// replace the current list, and an empty result leaves it empty.
					topicdata.removeAll(topicdata);
					listString.removeAll(listString);
					for (TopicPo tpo : result) {
						listString.add(tpo.getName());
					}
					topicdata.addAll(result);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including one from the Api call, is shown as the no-network toast on
			// the main thread.
			postNoNetworkToast();
		}
	}

	private void postNoNetworkToast() {
		handler.post(new Runnable() {
			public void run() {
				showToast("无法连接网络");
			}
		});
	}

	private void prepareUserData() {
		Api api = new Api();
		try {
			if (topicdata == null) {
				topicdata = new ArrayList<TopicPo>();
			}
			if (listString == null) {
				listString = new ArrayList<String>();
			}
			final ArrayList<TopicPo> result = api.selectTopicHot();
			tempdata = result;
			// Only a non-empty result is posted; the later setUserView still shows whatever the
			// lists already hold.
			if (result.size() > 0) {
				handler.post(new Runnable() {
					public void run() {
						// Hot topics are appended without clearing, so earlier entries stay ahead
						// of these.
						for (TopicPo tpo : result) {
							listString.add(tpo.getName());
						}
						topicdata.addAll(result);
					}
				});
			} else if (userAdapter != null) {
				Message msg = new Message();
				msg.obj = "已经到底了!";
				messageHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			postNoNetworkToast();
		}
	}

	private AdapterView.OnItemClickListener userListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes topicdata directly, which relies on it matching the order of
			// listString.
			TopicPo topicPo = topicdata.get(position);
			if (isAtUser) {
				// Return the chosen topic to the caller
				Intent it = new Intent();
				// The caller receives RESULT_OK with the topic as tid and tname extras.
				it.putExtra("tid", topicPo.getId());
				it.putExtra("tname", topicPo.getName());  
				SelectTopic.this.setResult(Activity.RESULT_OK, it);
				SelectTopic.this.finish();
			} else {
				Intent it = new Intent(SelectTopic.this, HotTopic.class);
				// HotTopic receives the topic as topicid and topicName extras.
				it.putExtra("topicid", topicPo.getId());
				it.putExtra("topicName", topicPo.getName());
				startActivity(it);
			}
		}
	};

	/**
	 * Uses the custom toast layout and always shows it for Toast.LENGTH_LONG.
	 */
	public void showToast(String message) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(message);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
}
