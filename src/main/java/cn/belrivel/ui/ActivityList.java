/*
 * Shows a list of activities in the followlist layout and opens WeiboContent with the tapped
 * item's wid as "mid". search shows a progress dialog and, on a background thread, runs
 * prepareData to fetch and parse a page into data. updateView then posts setFollowView to the main
 * thread through handler. data, start and adapter are shared by these steps.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.ActivityAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.SantaClausPo;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ShowToast;

import java.util.ArrayList;

/**
 * 精彩活动列表，使用followlist布局
 * 
 * 
 */
public class ActivityList extends BelrivelActivity {

	private ActivityAdapter adapter;
	private ProgressDialog progressDialog = null;
	private ArrayList<SantaClausPo> data = null;
	/**
	 * Offset sent to getSantaClausList, raised by 10 per answered request: 0, then 10, then 20.
	 */
	private int start = 0;
	private ListView followList = null;
	private Handler handler;

	private static Handler m_handlerMessage = new Handler() {
		public void handleMessage(Message msg) {
			st.showToast("已经到底了！");
		}
	};
	/**
	 * Static, so the static m_handlerMessage can reach it; each onCreate replaces it with one
	 * bound to the new activity.
	 */
	private static ShowToast st;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followlist);
		TextView titelName = (TextView) this.findViewById(R.id.textView1);
		titelName.setText("精彩活动");
		st = new ShowToast(this);
		handler = new Handler();
		followList = (ListView) findViewById(R.id.userList);
		search();
	}

	private void search() {
		progressDialog = ProgressDialog.show(ActivityList.this, "请稍等...",
				"获取查询内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					prepareData();
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	private void prepareData() {
		Api api = new Api();
		try {
			if (data == null) {
				data = new ArrayList<SantaClausPo>();
			}
			String followstr = api.getSantaClausList(start, "");
			// No answer goes to the catch below, which says the network failed.
			if (followstr == null) {
				throw new Exception("no answer");
			}
			// Advanced only after a non-null answer, so a failed request leaves the same offset
			// for the next try.
			start += 10;
			ArrayList<SantaClausPo> scp = JsonToObject
					.jsonToSantaClausPo(followstr);
			if (scp.size() > 0) {
				data.addAll(scp);
			} else {
				// The end-of-list toast shows only once a list exists; an empty first page just
				// shows an empty list.
				if (adapter != null) {
					m_handlerMessage.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				public void run() {
					st.showToast("无法连接网络");
				}
			});
		}
	}

	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				try {

					setFollowView();
				} catch (Exception e) {
					e.printStackTrace();
					st.showToast("无法连接网络");
				}
			}
		});
	}

	private void setFollowView() {
		// The adapter is built and bound only on the first call; later calls leave it as it is.
		if (adapter == null) {
			adapter = new ActivityAdapter(this, data);
			followList.setAdapter(adapter);
			followList.setOnItemClickListener(followListener);
		}
	}

	private AdapterView.OnItemClickListener followListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(ActivityList.this, WeiboContent.class);
			i.putExtra("mid", data.get(position).getWid());
			startActivity(i);
		}
	};

}
