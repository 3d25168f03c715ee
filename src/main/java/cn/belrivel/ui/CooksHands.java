/*
 * Shows the posts filed under one recipe as a paged list. A background thread fetches the first
 * page with an empty cursor and lets WeiboTool fill three shared lookup maps, then posts setView
 * to the main thread. A full first page of 10 adds a load-more footer. Each tap on it fetches the
 * page after the last shown post's id and hands it to the main thread through one of three message
 * handlers. Tapping a post opens its detail screen.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 某厨艺的帖子
 * 
 * 
 */
public class CooksHands extends BelrivelActivity {
	/**
	 * Recipe id from the intent, used as the query key for every page; title fills the header
	 * text.
	 */
	private String id;
	private String title;
	/**
	 * Stays null until PrepareData succeeds; it is written on a worker thread and read on the main
	 * thread only after updateView posts.
	 */
	private ArrayList<WeiboPo> data = null;
	private ListView listView = null;
	private CommunityAdapter adapter = null;
	private Handler handler;
	private ShowToast st;
	private NetTool  netTool;
	/**
	 * Filled by WeiboTool for each page and passed to the adapter, so later pages add entries to
	 * the same maps.
	 */
	private HashMap<String, ContentBean> hashMap;
	private HashMap<String, WeiboPo> weiboMap;
	private HashMap<String, CollectionSharePo> collectionMap;
	private TextView titleView;
	/**
	 * Holds the single entry "pr" -> "post" that is passed to the adapter.
	 */
	private HashMap<String, String> p_rMap;
	private View weiboAddMoreView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooks_heads);
		hashMap = new HashMap<String, ContentBean>();
		weiboMap = new HashMap<String, WeiboPo>();
		collectionMap = new HashMap<String, CollectionSharePo>();
		titleView = (TextView) findViewById(R.id.title);
		p_rMap = new HashMap<String, String>();
		p_rMap.put("pr", "post");
		// Assumes the intent carries extras; both values are read as Strings.
		id = (String) this.getIntent().getExtras().get("id");
		title = (String) this.getIntent().getExtras().get("title");
		handler = new Handler();
		netTool=new NetTool();
		st = new ShowToast(this);
		listView = (ListView) findViewById(R.id.cooks_heads_list);
		doSearch();
	}

	private void doSearch() {
		showProgress(CooksHands.this);
		new Thread() {
			@Override
			public void run() {
				try {
					PrepareData();
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}

	/**
	 * An empty string is passed where the load-more path passes the last post's id. Exceptions are
	 * only printed, so data can stay null; setView's size call then throws, and updateView catches
	 * it and shows the no-network toast.
	 */
	private void PrepareData() {
		Api api = new Api();
		try {
			data = api.selectWeiboIdList("recipeWorks", id, "");
			WeiboTool.dealWeiboRecipe(data,hashMap,weiboMap,collectionMap,CooksHands.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void updateView() {
		handler.post(new Runnable() {
			@Override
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


	/**
	 * A footer appears only when the first page holds exactly 10 posts; with 7, for example, no
	 * load-more row is added. The footer is added before setAdapter.
	 */
	private void setView() {
		if (data.size() == 10) {
			initWeiboAddMoreView();
			listView.addFooterView(weiboAddMoreView);	
		}
		titleView.setText(title);
		adapter = new CommunityAdapter(this, data, hashMap, weiboMap,collectionMap, p_rMap);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listListener);

	}

	/**
	 * 微博列表点击
	 */
	private OnItemClickListener listListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(CooksHands.this,WeiboContent.class);
			i.putExtra("mid", data.get(position).getId());
			startActivity(i);
		}
	};
	private void initWeiboAddMoreView() {
		LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		weiboAddMoreView = lif.inflate(R.layout.addmore, null);
		weiboAddMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doWeiboAddMore();

			}
		});
	}	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			ArrayList<WeiboPo> more = (ArrayList<WeiboPo>) msg.obj;
			data.addAll(more);
			adapter.notifyDataSetChanged();
		}
	};
	private Handler handlerNoNet = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			st.showToast("无法连接网络");
		}
	};
	/**
	 * Sent when the next page comes back null or empty.
	 */
	private Handler m_handlerMessage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			st.showToast("已经到底了！");
		}
	};
	/**
	 * The cursor is the id of the last loaded post; with 10 posts that is data.get(9). The network
	 * is checked first, and the progress indicator is dismissed on every path, including after an
	 * exception.
	 */
	private void doWeiboAddMore() {
		showProgress(CooksHands.this);
		new Thread(){
			@Override
			public void run() {
				
				ArrayList<WeiboPo> list = new ArrayList<WeiboPo>();
				Api api=new Api();
				try {
					WeiboPo wpo=data.get(data.size()-1);
					if(netTool.networkAvaliable(CooksHands.this)){
						 ArrayList<WeiboPo> wList = api.selectWeiboIdList("recipeWorks", id,wpo.getId());
						if(wList!=null&&wList.size()>0){
							WeiboTool.dealWeiboRecipe(wList,hashMap,weiboMap,collectionMap,CooksHands.this);
							m_handler.obtainMessage(0, wList).sendToTarget();
						}else{
							m_handlerMessage.sendEmptyMessage(0);
						}
					}else{
						handlerNoNet.sendEmptyMessage(0);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					
				}
				dismissProgress();
			}
		}.start();
	}

}
