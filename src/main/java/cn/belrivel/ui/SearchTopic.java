/*
 * Topic picker. On creation it loads hot topics through doTopicSearch, and the search button loads
 * topics matching the typed keyword through doTopicSearchByKeyWord. Both fetch on a background
 * thread; updateUserView then posts setUserView to the UI thread to bind listString to the
 * ListView. topicdata and listString are parallel lists: each name in listString belongs to the
 * TopicPo at the same index in topicdata. Picking a row returns "tid" and "tname" through
 * setResult. If keyword search added the typed text as a new first row, picking that row runs
 * SendTopicTask to create the topic first.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import cn.belrivel.bean.Result;
import cn.belrivel.bean.TopicPo;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class SearchTopic extends BelrivelActivity {
	private ProgressDialog progressDialog = null;
	private EditText queryStringList;
	/**
	 * Index-aligned with listString. Both lists are created lazily on the first fetch and then
	 * changed only inside runnables posted to handler.
	 */
	private ArrayList<TopicPo> topicdata = null;
	private ArrayList<TopicPo> tempdata = null;
	private ArrayList<String> listString = null;
	private UserAdapter userAdapter;
	/**
	 * Created while the activity is constructed on the main thread, so the runnables posted to it
	 * run on the UI thread.
	 */
	private Handler handler = new Handler();
	private ListView topicList = null;
	private ShowToast st;
	private ImageButton searchButtonList;
	private MessageHandler messageHandler = null;
	private View userAddMoreView;
	/**
	 * True when position 0 is a synthetic row for the typed keyword; set during keyword search and
	 * read by userListener.
	 */
	private boolean hadAddItem = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_topic);
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		queryStringList = (EditText) findViewById(R.id.queryStringList);
		topicList = (ListView) findViewById(R.id.topicList);
		initUserAddMoreView();
		searchButtonList = (ImageButton) findViewById(R.id.searchButtonList);
		searchButtonList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doTopicSearchByKeyWord();
			}
		});
		// Hot topics load right away so the list is filled before any search.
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
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					prepareTopicByKeyWordData();
					// prepareTopicByKeyWordData posted its list update to the same handler first,
					// and the handler runs posts in order, so the lists change before the adapter
					// is rebound.
					updateUserView();
				} catch (Exception e) {
					e.printStackTrace();
				}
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
					setUserView();
				} catch (Exception e) {
					e.printStackTrace();
					showToast("无法连接网络");
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void setUserView() {
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.topic_list_item, listString);
		topicList.setAdapter(arrayAdapter);
		topicList.setOnItemClickListener(userListener);
	}

	// Position 0 is the typed keyword when it is not an existing topic yet
	private AdapterView.OnItemClickListener userListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The synthetic row creates a new topic. Any other position indexes topicdata
			// directly, which works because both lists get the same insertions.
			if (hadAddItem && position == 0) {
				new SendTopicTask().execute();
			}else {
				Intent it = new Intent();
				TopicPo topicPo = topicdata.get(position);
				it.putExtra("tid", topicPo.getId());
				it.putExtra("tname", topicPo.getName());
				setResult(RESULT_OK, it);
				finish();
			}
		}
	};

	/**
	 * The inflated addmore view reloads hot topics when clicked, through doTopicSearch.
	 */
	private void initUserAddMoreView() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userAddMoreView = inflater.inflate(R.layout.addmore, null);
		userAddMoreView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doTopicSearch();
			}
		});
	}
	/**
	 * Creates a topic named after listString.get(0), which is the typed keyword when hadAddItem is
	 * set, and returns it to the caller on success.
	 */
	private class SendTopicTask extends AsyncTask<Integer, Integer, Result> {
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(SearchTopic.this, "请稍等...",
					"正在提交内容...", true);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Result doInBackground(Integer... params) {
			Result result = null;
			try {
				Api api = new Api();
				String name = listString.get(0);
				result = api.addTopic(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			progressDialog.dismiss();
			// A null result (the request threw) and any state other than 1 both produce the same
			// retry message.
			if (result != null && result.getState() == 1) {
				Intent it = new Intent();
				// The id of the new topic comes back in the Result's message field.
				it.putExtra("tid", result.getMessage());
				it.putExtra("tname", listString.get(0));
				setResult(RESULT_OK, it);
				finish();
			} else {
				Message msg = new Message();
				msg.obj = "网络异常，请重试!";
				messageHandler.sendMessage(msg);
			}
		}
	}
	private void prepareTopicByKeyWordData() {
		Api api = new Api();
		try {
			// Created here as well, so a keyword search works even if the hot-topic load never
			// ran.
			if (topicdata == null) {
				topicdata = new ArrayList<TopicPo>();
			}
			if (listString == null) {
				listString = new ArrayList<String>();
			}
			// Trimmed so that surrounding spaces do not block the exact match against existing
			// names below.
			final String title = queryStringList.getText().toString().trim();
			final ArrayList<TopicPo> result = api.selectTopicLikeName(title);
			tempdata = result;
			// The end-of-list notice is sent only when nothing matched and userAdapter is set.
			if (result.size() == 0 && userAdapter != null) {
				Message msg = new Message();
				msg.obj = "已经到底了!";
				messageHandler.sendMessage(msg);
			}
			// The lists back the shown adapter, so they are changed on the UI thread.
			handler.post(new Runnable() {
				public void run() {
					// Calling removeAll with the list itself empties it, so earlier results are
					// dropped before the new ones go in.
					topicdata.removeAll(topicdata);
					listString.removeAll(listString);
					hadAddItem = false;
					for (TopicPo tpo : result) {
						listString.add(tpo.getName());
					}
					topicdata.addAll(result);
					// Case-sensitive exact match. Typing "cake" with results "cake" and "cakes"
					// adds no row. With only "cakes", "cake" is inserted at index 0 of both lists
					// and hadAddItem becomes true.
					boolean isEquals = false;
					for (TopicPo tpo : topicdata) {
						if (tpo.getName().equals(title)) {
							isEquals = true;
						}
					}
					if (!isEquals) {
						TopicPo po = new TopicPo();
						po.setName(title);
						topicdata.add(0, po);
						listString.add(0, title);
						hadAddItem = true;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// The failure toast is posted to the UI thread because this code runs on the worker
			// thread.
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

	/**
	 * Appends hot topics without clearing the lists, so every call, including one from the addmore
	 * view, adds to what is already listed.
	 */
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
			// An empty result leaves the lists unchanged; the end-of-list notice is sent only if
			// userAdapter is set.
			if (result.size() > 0) {
				handler.post(new Runnable() {
					public void run() {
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

	/**
	 * Uses the same custom toast layout as the other screens but stays up for LENGTH_LONG.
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
