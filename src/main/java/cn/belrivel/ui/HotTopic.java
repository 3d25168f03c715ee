/*
 * Shows the posts for one topic, named by the "topicid" and "topicName" extras. doSearch loads the
 * first page on a worker thread, WeiboTool.dealWeiboRecipe fills the three side maps from those
 * posts, and updateView posts setView to the main thread to attach a "load more" footer and a
 * CommunityAdapter over data and the maps. Tapping the footer runs doWeiboAddMore, which asks for
 * the posts after the last loaded one and hands them to m_handler. End-of-list and no-network
 * notices go through Incominghandler, and a row tap opens WeiboContent with that post's id as
 * "mid".
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Context;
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
import cn.belrivel.adapter.CommunityAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.WeiboTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

//热门话题
public class HotTopic extends BelrivelActivity {
	/**
	 * The three maps are created once in onCreate and passed both to every dealWeiboRecipe call
	 * and to the adapter.
	 */
	private HashMap<String, ContentBean> hashMap;
	private HashMap<String, WeiboPo> weiboMap;
	private HashMap<String, CollectionSharePo> collectionMap;
	
	private ProgressDialog progressDialog = null;
	private ArrayList<WeiboPo> data = null;
	private ListView listView = null;
	private NetTool netTool;
	private CommunityAdapter adapter = null;
	private String topicid;
	private String topicName;
	private ShowToast st;
	private Incominghandler messageHandler = null;
	private Handler handler;
	/**
	 * Called only after doWeiboAddMore has loaded a page on the worker thread; the page is
	 * appended to data here on the main thread. That path starts from the footer, which exists
	 * only once setView has set the adapter, so adapter is never null here.
	 */
	private Handler m_handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			data.addAll((ArrayList<WeiboPo>) msg.obj);
			adapter.notifyDataSetChanged();
		}
	};

	private View weiboAddMoreView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic);

		hashMap = new HashMap<String, ContentBean>();
		weiboMap = new HashMap<String, WeiboPo>();
		collectionMap = new HashMap<String, CollectionSharePo>();
		// Both extras must be present and must hold Strings, or this cast fails.
		topicid = (String) this.getIntent().getExtras().get("topicid");
		topicName = (String) this.getIntent().getExtras().get("topicName");

		TextView tv = (TextView) findViewById(R.id.topicName);
		tv.setText(topicName);
		
		// Created on the main thread in onCreate, so setView posted through it runs on that
		// thread.
		handler = new Handler();
		netTool = new NetTool();
		st = new ShowToast(this);
		messageHandler = new Incominghandler(st);

		listView = (ListView) findViewById(R.id.topicList);
		doSearch();
	}

	private void doSearch() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...",
				true);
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

	private void PrepareData() {
		Api api = new Api();
		try {
			// The first page is requested with an empty id. doWeiboAddMore instead passes the id
			// of the last loaded post.
			data = api.selectWeiboByTopicId(topicid, "");
			WeiboTool.dealWeiboRecipe(data, hashMap, weiboMap, collectionMap, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				try {
					setView();
				} catch (Exception e) {
					e.printStackTrace();
					st.showToast("无法连接网络");
				}
			}
		});
	}

	private void setView() {
		initWeiboAddMoreView();
		// The footer is added before setAdapter, which ListView required on older Android
		// releases.
		listView.addFooterView(weiboAddMoreView);
		adapter = new CommunityAdapter(this, data, hashMap, weiboMap,collectionMap);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listListener);
	}

	private void initWeiboAddMoreView() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		weiboAddMoreView = layoutInflater.inflate(R.layout.addmore, null);
		weiboAddMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doWeiboAddMore();
			}
		});
	}
	
	private void doWeiboAddMore() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...",
				true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				ArrayList<WeiboPo> wList = new ArrayList<WeiboPo>();
				Api api = new Api();
				try {
					// The next page starts after the last loaded post. With 20 posts,
					// data.get(19).getId() is sent to the server.
					WeiboPo wpo = data.get(data.size() - 1);

					if (netTool.networkAvaliable(HotTopic.this)) {
						// 如果有网络连接情况下
						wList = api.selectWeiboByTopicId(topicid, wpo.getId());
						// An empty or null page sends "reached the end" to messageHandler, which
						// shows it as a toast on the main thread.
						if (wList == null || wList.size() <= 0) {
							Message msg = new Message();
							msg.obj = "已经到底了！";
							messageHandler.sendMessage(msg);
						} else {
							WeiboTool.dealWeiboRecipe(wList, hashMap, weiboMap, collectionMap, HotTopic.this);
							// data is the list the adapter holds. The rows are handed to
							// m_handler, which appends them and refreshes the adapter on the
							// main thread.
							m_handler.obtainMessage(0, wList).sendToTarget();
						}
					} else {
						// With no network no request is made, and only the connection notice is
						// shown.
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
	
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(HotTopic.this, WeiboContent.class);
			// Post rows come before the footer, so positions 0 to data.size()-1 map straight onto
			// data.
			i.putExtra("mid", data.get(position).getId());
			startActivity(i);
		}
	};

	/**
	 * Being static, it holds no implicit reference to the activity. It reaches the ShowToast only
	 * through a WeakReference.
	 */
	private static class Incominghandler extends Handler {
		private final WeakReference<ShowToast> toastRef;

		Incominghandler(ShowToast toast) {
			toastRef = new WeakReference<ShowToast>(toast);
		}

		@Override
		public void handleMessage(Message msg) {
			ShowToast st = toastRef.get();
			// Every sender shown puts a String in msg.obj, so toString yields the text to display.
			st.showToast(msg.obj.toString());
		}
	}
}
