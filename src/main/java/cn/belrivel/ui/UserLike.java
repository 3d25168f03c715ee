/*
 * Shows the posts liked by the user whose id comes in the intent, fetched page by page with an
 * offset. WeiboTool.dealWeiboRecipe fills recipe, post and collection lookups into three maps that
 * CommunityAdapter shares. doSearch loads the first page on a worker thread and builds the list. A
 * load-more footer appears only when that page is full, and each tap on it fetches the next page
 * and hands it to m_handler to append. start is the request offset shared by both paths, and
 * tapping a row opens WeiboContent for that post.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class UserLike extends BelrivelActivity {
	private ProgressDialog progressDialog = null;
	private Handler handler;
	private ShowToast st;
	private String id;
	
	/**
	 * The three maps are created once and filled by WeiboTool for every fetched page, and the
	 * adapter reads from the same instances.
	 */
	private HashMap<String, ContentBean> hashMap ;
	private HashMap<String, WeiboPo> weiboMap ;
	private HashMap<String, CollectionSharePo> collectionMap ;
	private ArrayList<WeiboPo> data = null;
	private ListView listView = null;
	/**
	 * Offset for the next request, raised by 10 after each successful fetch, so requests use 0,
	 * then 10, then 20.
	 */
	private int start = 0;
	private Incominghandler messageHandler = null;
	private NetTool netTool ;
	private CommunityAdapter adapter = null;
	private View weiboAddMoreView;//加载更多按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic);
		
		hashMap = new HashMap<String, ContentBean>();
		weiboMap = new HashMap<String, WeiboPo>();
		collectionMap = new HashMap<String, CollectionSharePo>();
		id = (String)this.getIntent().getExtras().get("id");
		handler = new Handler();
		netTool = new NetTool();
		st = new ShowToast(this);		
		messageHandler = new Incominghandler(st);
		listView = (ListView) findViewById(R.id.topicList);
		doSearch();//查询请求
	}
	
	     //微博列表查询
		 private void  doSearch(){
		  progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...", true);
		  progressDialog.setCancelable(true);
		  new Thread(){
			public void run(){
			   try {
			        PrepareData();  //获取查询结果
		            updateView();
		       } catch (Exception e) {
			        e.printStackTrace();
		       }
		       progressDialog.dismiss();
		    }
		 }.start(); 
	   }
	 
	 //获取查询结果
		private void PrepareData() {
			// This replaces data with the first page. If the request throws, data keeps its old
			// value and start does not move.
			Api api = new Api();
			try{
	      	    //得到返回的微博列表数据
				data = api.getUserEnjoyWeibo(id, start);
			    WeiboTool.dealWeiboRecipe(data, hashMap, weiboMap,collectionMap,UserLike.this);
		        start+=10;
			} catch (Exception e) {
				e.printStackTrace();
			}	
	 }
	  
		//更新到界面
		 private void updateView() {
			// This is posted to the main thread. If data is still null, setView throws, and the
			// catch shows the no-network toast instead of a list.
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
		    
	     //绑定listview的监听事件
		private void setView() {
			// Only a full page of exactly 10 posts gets the footer, so a first page of 7 has none.
			// The footer is added before setAdapter, as older ListView versions require.
			if(data.size()==10){
		   	   initWeiboAddMoreView();
		   	   listView.addFooterView(weiboAddMoreView);
			}
			// m_handler refreshes the adapter of this instance.
			adapter = new CommunityAdapter(this, data, hashMap, weiboMap,collectionMap);
		    listView.setAdapter(adapter);
		    listView.setOnItemClickListener(listListener);	
		}
		
		 //绑定item单击操作：查看微博内容
	    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				   	Intent i = new Intent(UserLike.this, WeiboContent.class);
				   	// position maps straight to data because the list has a footer but no header.
				   	i.putExtra("mid", data.get(position).getId());
				   	startActivity(i);
			 }
		};
	
		// 朋友微博更多点击事件监听器
		private void initWeiboAddMoreView() {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			weiboAddMoreView = inflater.inflate(R.layout.addmore, null);
			weiboAddMoreView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					doWeiboAddMore();
				}
			});
		}
		
		private void doWeiboAddMore() {
			progressDialog = ProgressDialog.show(UserLike.this, "请稍等...", "获取查询内容...", true);
			progressDialog.setCancelable(true);
			new Thread() {
				public void run() {
					ArrayList<WeiboPo> wList = new ArrayList<WeiboPo>();
					Api api = new Api();
					try {
						// Without a network no request is made and start is left as is.
						if (netTool.networkAvaliable(UserLike.this)) {
							wList = api.getUserEnjoyWeibo(id, start);
							
							// start moves on even when the page comes back empty, so each tap
							// after the end asks for a later offset.
							start +=10;
							if (wList != null && wList.size() > 0) {
								WeiboTool.dealWeiboRecipe(wList, hashMap, weiboMap, collectionMap, UserLike.this);
								// New items are appended to the same list the adapter holds. The
								// append and refresh go through m_handler, because both
								// must run on the main thread.
								m_handler.obtainMessage(0, wList).sendToTarget();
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
					// The dialog is dismissed on every path, including a caught exception.
					progressDialog.dismiss();
				}
			}.start();
		}
		
		//通知适配器刷新列表
		private Handler m_handler = new Handler() {
			// This runs on the main thread because the handler is created along with the activity.
			// adapter is set by this point, because only setView adds the footer that leads to
			// this message.
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				data.addAll((ArrayList<WeiboPo>) msg.obj);
				adapter.notifyDataSetChanged();
			}
		};
		
		private class Incominghandler extends Handler {
			/**
			 * Only a weak reference to the ShowToast is kept, so a pending message does not keep
			 * it reachable.
			 */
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
