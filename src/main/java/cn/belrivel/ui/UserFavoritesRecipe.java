/*
 * Lists the recipes collected by the user whose id comes in the intent, fetched page by page with
 * an offset. doCollectionSearch runs prepareCollectionData and then updateCollectionView on a
 * worker thread while a progress dialog shows. The first pass builds the footer, adapter and click
 * listener, and later passes, started from the footer, only refresh the adapter. collectiondata is
 * shared by the adapter and the item clicks and is changed only on the main thread, while
 * collectionstart advances after each non-empty page. Status text reaches the user through
 * Incominghandler.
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
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ShowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserFavoritesRecipe extends BelrivelActivity {
	private String id;
	private Handler handler;
	private ShowToast st;
	private ProgressDialog progressDialog = null;
	private TextView title;
	
	private ArrayList<ContentBean> collectiondata = null;
	private ListView recpiceList = null;
	private SearchAdapter collectionAdapter = null;
	private View collectionAddMoreView;
	private Incominghandler messageHandler = null;
	/**
	 * Offset sent with each request: 0 for the first page, then 10, 20 and so on after each
	 * non-empty page.
	 */
	private int collectionstart = 0;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_list);
		id = (String)this.getIntent().getExtras().get("id");
		handler = new Handler();
		st = new ShowToast(this);
		messageHandler = new Incominghandler(st);
		recpiceList = (ListView) findViewById(R.id.recpiceList);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.ta_collection);
		doCollectionSearch();//查询请求
	}
	
	
	/**
	 * Each call, including every footer tap, shows a new dialog and starts a new thread, and the
	 * dialog is dismissed whether or not the work threw.
	 */
	private void  doCollectionSearch(){
	     progressDialog = ProgressDialog.show(this, "请稍等...", "获取查询内容...", true);
	     progressDialog.setCancelable(true);
		 new Thread(){
			 public void run(){
			   try {
			        prepareCollectionData(); //获取查询结果
			        updateCollectionView();
			   } catch (Exception e) {
				   e.printStackTrace();
			   }
			   progressDialog.dismiss();
		     }
		   }.start();
	 }
	
	    //获取查询结果
		private synchronized void prepareCollectionData() {
			if (collectiondata == null) {
				collectiondata = new ArrayList<ContentBean>();
			}
			Api api = new Api(); 
			ArrayList<ContentBean> contentList = new ArrayList<ContentBean>();
			try{
				 String collectionStr = api.selectCollectionContentByUid(id, collectionstart);
				 // The response must be a JSON object with a "list" array. Anything else throws
				 // and lands in the catch below, which reports it as a network error.
				 JSONArray al = new JSONObject(collectionStr).getJSONArray("list");
				 System.out.println(collectionStr);
				 if (al.length() > 0) {
					 for (int i=0;i<al.length();i++) {
						 JSONObject contentbo = al.getJSONObject(i);
						 ContentBean po = JsonToObject.jsonToUpdate(contentbo);
						 contentList.add(po);
					 }
					 // The page is appended and the adapter, once built, refreshed together on the main thread.
					 runOnUiThread(new Runnable() {
						 public void run() {
							 collectiondata.addAll(contentList);
							 if (collectionAdapter != null) {
								 collectionAdapter.notifyDataSetChanged();
							 }
						 }
					 });
					 // This runs on the worker thread right after the append is queued, so the
					 // next fetch asks for the following page even if the append has not run yet.
					 collectionstart += 10;
				 } else {
					 // An empty first page shows no message because the adapter does not exist
					 // yet, while later empty pages report that the end was reached.
					 if (collectionAdapter!=null) {
						 Message msg = new Message();
						 msg.obj = "已经到底了！";
						 messageHandler.sendMessage(msg);
					 }
				 }							
			}catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.obj = "无法连接网络！";
				messageHandler.sendMessage(msg);
			}
		}
	     //更新到界面
		private void updateCollectionView() {
			 // handler was created on the main thread in onCreate, so setCollectionView runs
			 // there. It is queued after the append posted through runOnUiThread, so the adapter
			 // sees the new rows.
			 handler.post(new Runnable() {
			 	public void run() {
			 		try {	
			 			setCollectionView();
			 		} catch (Exception e) {
			 			e.printStackTrace();
			 				Message msg = new Message();
			 				msg.obj = "无法连接网络！";
		     			   	messageHandler.sendMessage(msg);
		     		}
		     	}
		    });
		}
	
		 //绑定listview的监听事件
		private void setCollectionView() {
	    	// The footer is added before setAdapter, which older platform versions of ListView
	    	// require.
	    	if (collectionAdapter == null) {
			initCollectionAddMoreView();
			recpiceList.addFooterView(collectionAddMoreView);
			collectionAdapter = new SearchAdapter(this, collectiondata);
			recpiceList.setAdapter(collectionAdapter);
			recpiceList.setOnItemClickListener(recpiceListener);
	    	} else {
	    		// Later passes only ask collectionHandler to refresh, because the adapter already
	    		// holds collectiondata.
	    		collectionHandler.sendEmptyMessage(0);
	    	}
	    }
		
		// item的点击事件，转到菜谱内容
	    private AdapterView.OnItemClickListener recpiceListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				   Intent i = new Intent(UserFavoritesRecipe.this, RecipeDetail.class);
				   // position indexes straight into collectiondata, which lines up with the
				   // adapter rows because the list has no header view.
				   i.putExtra("_id", collectiondata.get(position).getId());
			       startActivity(i);
			}
		}; 
	 

		// 菜谱更多点击事件监听器
		private void initCollectionAddMoreView() {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			collectionAddMoreView = inflater.inflate(R.layout.addmore, null);
			collectionAddMoreView.setOnClickListener(new OnClickListener() {
				    public void onClick(View v) {	  
					    doCollectionSearch();
				    }
			 });
		}
		
		//handler更新缓存list
	    private Handler collectionHandler = new Handler() {
			public void handleMessage(Message msg) {
				collectionAdapter.notifyDataSetChanged();
			}
		};	
	    
	    
		private class Incominghandler extends Handler {
			/**
			 * Only a weak reference to the ShowToast is kept, so a queued message does not keep it
			 * reachable.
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
