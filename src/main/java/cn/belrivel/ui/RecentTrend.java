/*
 * Shows a paged list of recently popular recipes. The first load fetches the full id list from
 * GETRECENTPOPULARIDLIST into IdListToPageList. After that, each page of ids is turned into
 * recipes on a worker thread and appended to RecipeListBean's list, and the footer view asks for
 * the next page. With no network at start, a toast is shown and the screen closes. On pause the
 * rows move to a temporary list and the visible list is emptied; on resume they return and the
 * saved position is restored.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.api.BelrivelHttpClient;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.RecipeListBean;
import cn.belrivel.util.IdListToPageList;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class RecentTrend extends BelrivelActivity{
	
	private RecipeListBean recipeListBean;
	private View addMoreView;
	private ListView listView = null;

	private ShowToast st;
	private MessageHandler messageHandler = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Index of the next page to request; it is raised before loading and lowered again if loading
	 * fails.
	 */
	private int page=0;
	/**
	 * Null until the id list has been fetched once; later doSearch calls reuse it without another
	 * request.
	 */
	private IdListToPageList idtool=null;
	
	@Override 
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
   	 	requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.lastcontent);
		((TextView)findViewById(R.id.textView1)).setText("最近流行");
		st=new ShowToast(this);
		messageHandler = new MessageHandler(st);
		listView =(ListView)findViewById(R.id.SearchList);
		initaddMoreView();
		recipeListBean=new RecipeListBean(this, listView, addMoreView, listListener);
		NetTool netTool=new NetTool();
		if(netTool.networkAvaliable(this)){
			doSearch();
		}else{
			goTofavorites();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
		if(recipeListBean!=null){
			checkListVis();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		moveData2Temp();
	}

    public void onDestroy() {
    	super.onDestroy();
    	if(progressDialog!=null){
    		progressDialog.dismiss();
    	}
	}
    
    private void doSearch(){
    	// A dialog is shown for each page load and dismissed by the PrepareData worker.
    	progressDialog = ProgressDialog.show(RecentTrend.this,
				"请稍等...", "获取查询内容...", true);
    	progressDialog.setCancelable(true);
    	if(idtool==null){
    		BelrivelHttpClient.get(Constant.GETRECENTPOPULARIDLIST, new AsyncHttpResponseHandler() {
    			@Override
                public void onSuccess(String line) {
    				// A null or empty response leaves idtool unset, so the next doSearch tries the
    				// id list again.
    				if(line!=null && line.length()>0){
    					idtool= new IdListToPageList(line);
    					// The first call asks for page 0, and page then becomes 1.
    					String ids = idtool.getPageListByPage(page);
    					page++;      
    					PrepareData(ids);
    				}
    			}
       		});
    	}else{
    		String ids = idtool.getPageListByPage(page);
    		page++;      
    		PrepareData(ids);
    	}
    }
    
    private void PrepareData(final String ids){
    	new Thread() {
			public void run() {
				Api api=new Api();
				try {
					// An empty id string means the page lies past the end, so an end-of-list
					// notice is shown instead.
					if(ids.length()>0){
						ArrayList<ContentBean> list=api.selectRecipeListByIdList(ids,RecentTrend.this);
						if (list.size() > 0) {
							// Rows are appended and the adapter refreshed together on the main
							// thread.
							runOnUiThread(new Runnable() {
								public void run() {
									recipeListBean.getList().addAll(list);
									recipeListBean.getAdapter().notifyDataSetChanged();
								}
							});
						}
					}else{
						Message msg=new Message();
						msg.obj="已经到底了";
						messageHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// The failed page is requested again on the next footer click.
					page--;
					e.printStackTrace();
				}
				// Reached after success, end of list or failure, so the dialog is dismissed in
				// each case.
				progressDialog.dismiss();
			}
		}.start();
    }
    
   /**
    * Shows the no-network toast for the long duration, then closes the screen.
    */
   private void goTofavorites(){
		showNoNetToast(Toast.LENGTH_LONG);
		finish();
    }
   
   /**
    * Builds the toast from the custom R.layout.toast view, with its content text set to the
    * no-network message.
    */
   protected void showNoNetToast(int type) {
   		View view = inflateView(R.layout.toast);
   		((TextView) view.findViewById(R.id.content)).setText("无法连接网络");
   		Toast toast = new Toast(this);
   		toast.setView(view);
   		toast.setDuration(type);
   		toast.show();
   	}
   	
   private View inflateView(int resource) {
   		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   		return vi.inflate(resource, null);
   	}
   
   
   
   private void initaddMoreView()
	{
		addMoreView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.addmore, null);
		addMoreView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				doSearch();
			}
		});
	}
   
   private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener()
   	{
   		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
   		{
   			   try {
   				Intent i = new Intent(RecentTrend.this,RecipeDetail.class);
   				i.putExtra("_id",recipeListBean.getList().get(position).getId());
   				startActivity(i);
   			} catch (IndexOutOfBoundsException e) {
   				Message msg = new Message();
   				msg.obj = "内容异常，请稍候再试！";
   				messageHandler.sendMessage(msg);
   			}
   		}  
   	};
   	
   	/**
   	 * Runs only when there are rows: it saves the selection, replaces the temporary list with the
   	 * current rows, empties the visible list and sends message 0 to refresh the adapter.
   	 */
   	private void  moveData2Temp(){
   		if(recipeListBean.getList().size()>0){
   			recipeListBean.setSelecter();
   			recipeListBean.getListTemp().removeAll(recipeListBean.getListTemp());
   		    recipeListBean.getListTemp().addAll(recipeListBean.getList());
   	        recipeListBean.getList().removeAll(recipeListBean.getList()); 
   	        recipeListBean.getAdapterHander().sendEmptyMessage(0);
   		}
   	}
   	
   /**
    * The temporary list is not cleared here; the next pause overwrites it before refilling, so
    * rows are not doubled.
    */
   private void  moveTemp2Data(){
   		recipeListBean.getList().addAll(recipeListBean.getListTemp());
   	}
   
   /**
    * Restores rows only while the list view is visible, then refreshes and scrolls back to the
    * selection saved on pause.
    */
   private void  checkListVis(){
	   if(recipeListBean.getListView().getVisibility()==View.VISIBLE){
		   moveTemp2Data();
		   recipeListBean.getAdapterHander().sendEmptyMessage(0);
		   recipeListBean.getListView().setSelection(recipeListBean.getSelecter());
	   }
   }
}
