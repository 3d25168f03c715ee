/*
 * Lists the latest recipes page by page. The first doSearch downloads the full id list and wraps
 * it in IdListToPageList; each later call hands one page of ids to PrepareData, which fetches
 * those rows and appends them to recipeListBean's list. Scrolling to the last row calls doSearch
 * again, and the page counter is shared between these steps. On pause the loaded rows move into a
 * temp list and the visible list is emptied; on resume, if the list view is visible, they are put
 * back and the saved selection is restored.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.api.BelrivelHttpClient;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.RecipeListBean;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.IdListToPageList;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class LastContent extends BelrivelActivity {
	
	private int start = 0;
	private ListView listView = null;
	private RecipeListBean recipeListBean;
	private MessageHandler messageHandler = null;
	/**
	 * Null until the id list has been fetched; doSearch checks it to choose between the first
	 * request and later pages.
	 */
	private IdListToPageList idtool = null;
	/**
	 * Index of the next page of ids to request. It goes up before each PrepareData call, and
	 * PrepareData lowers it again when the fetch fails.
	 */
	private int page = 0;
	private View footerView;
	private ProgressBar loadingBar;
	private TextView loadingText;
	private LayoutInflater lf;
	private TextView shenheCaipu;
	private ShowToast st;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastcontent);
		RelativeLayout backlayout=(RelativeLayout)findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		listView = (ListView)findViewById(R.id.SearchList);

		shenheCaipu = (TextView)findViewById(R.id.shenheCaipu);
		shenheCaipu.setVisibility(View.VISIBLE);
		shenheCaipu.setOnClickListener(auditRecipeListener);
		listView.setOnScrollListener(sListener);
        lf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		recipeListBean = new RecipeListBean(this,listView,footerView,listListener);		
		footerView = lf.inflate(R.layout.loading_view, null);
		loadingBar = (ProgressBar)footerView.findViewById(R.id.loadingbar);
		loadingText = (TextView)footerView.findViewById(R.id.loadingtext);
		
		// Without a network at startup, the screen shows a toast and closes instead of loading.
		if(netTool.networkAvaliable(this)){
			showProgress(this);
			doSearch();
		}else{
			goTofavorites();
		}
	}
	
	@Override
    public void onResume() {
    	super.onResume();
        MobclickAgent.onResume(this);
    	Lotuseed.onResume(this);
    	// Puts back the rows that moveData2Temp set aside at the last pause.
    	if(recipeListBean != null){
    		//***************确定listview的可见性******************
    		checkListVis();
    	}
    }
	@Override
    public void onPause() {    
    	super.onPause();
    	MobclickAgent.onPause(this);
    	Lotuseed.onPause(this);
    	// Every pause empties the visible list, keeping its rows so that onResume can restore
    	// them.
    	moveData2Temp();
    }
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	NetTool netTool = new NetTool();
	private void doSearch(){
		//first
		if(idtool == null){
			//show loading record  when first load
            BelrivelHttpClient.get(Constant.SELECTLATESTCONTENTIDLIST, new AsyncHttpResponseHandler(){
	        	
		        @Override
		        public void onStart() {
		        	// The footer shows its loading state while the id list downloads.
		        	addOrRemoveFooterView("addload");
		        	super.onStart();
		        }
		        
		        @Override
		        public void onSuccess(String line) {	        	
		        	if(line != null && line.length() > 0){		        		
		        		try {
		        			//first
		        			idtool = new IdListToPageList(line);	        			
			        		String ids = idtool.getPageListByPage(page);
			        		// page advances before the rows load: the first call requests page 0
			        		// and leaves page at 1.
			        		++page;		        		
			        		PrepareData(ids);
			        		addOrRemoveFooterView("remove");
						} catch (Exception e) {
							showToast(Toast.LENGTH_SHORT, "网络异常，请重试！");
						}		        		
		        	}	        	
		        	dismissProgress();
		        }    	    	
	        });   			
		}else{
			//next
    		String ids = idtool.getPageListByPage(page);
    		++page;		        		
    		PrepareData(ids);			
		}
	}	
	
	/**
	 * This runs off the main thread. The rows are appended and the adapter refreshed on the main
	 * thread, and an empty ids string means the pages are used up.
	 */
	private void PrepareData(String ids){
		new Thread(){
			@Override
			public void run(){
				Api api = new Api();
				try {
					if(ids.length()  > 0){
						ArrayList<ContentBean> contentBeans= api.selectRecipeListByIdList(ids,LastContent.this);
						// A page whose ids return no rows adds nothing and does not mark the end
						// of the list.
						if(contentBeans.size() > 0){		    		
							runOnUiThread(new Runnable() {
								public void run() {
									recipeListBean.getList().addAll(contentBeans);
									recipeListBean.getAdapter().notifyDataSetChanged();
								}
							});
						}
					}else{
						//show load complete when last page no reocrd
						Message msg = new Message();
				 		msg.obj = "已经到底了";
				 		messageHandler.sendMessage(msg);
						// The footer is a view, so it changes on the main thread.
						runOnUiThread(new Runnable() {
							public void run() {
								addOrRemoveFooterView("addcomplete");
							}
						});
					}					
				} catch (Exception e) {
					// The failed page is requested again on the next scroll to the end.
					page--;
					e.printStackTrace();
				}
			}
		}.start();
	}

	private View.OnClickListener auditRecipeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Auditing needs a network and a user stored on the phone; with no stored user, the
			// login screen opens instead.
			if (netTool.networkAvaliable(LastContent.this)) {
				GetUser gu = new GetUser(LastContent.this);
				UsersPo usersPo = gu.selectUserFromPhone();
				if (usersPo != null) {
					Intent intent = new Intent(LastContent.this, AuditRecipe.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(LastContent.this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				showNetToast();
			}
		}
	};


	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
 		@Override
 		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
 			try {
 				Intent intent = new Intent(LastContent.this,RecipeDetail.class);
 				// position is used directly as the list index. A tap past the rows, such as the
 				// footer at position 10 with 10 rows, throws IndexOutOfBoundsException, which is
 				// reported through messageHandler.
 				intent.putExtra("_id", recipeListBean.getList().get(position).getId());
 				startActivity(intent);
 			} catch (IndexOutOfBoundsException e) {
 				Message msg = new Message();
 				msg.obj = "内容异常，请稍候再试！";
 				messageHandler.sendMessage(msg);
 			}
 		}
 	};

 	private AbsListView.OnScrollListener sListener = new AbsListView.OnScrollListener(){
 		@Override
 		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
 		}
 		@Override
 		public void onScrollStateChanged(AbsListView view, int scrollState) {
 			// The next page loads only when scrolling stops with the last adapter row visible; for
 			// example, with 20 rows, position 19 must be the last one visible.
 			if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (recipeListBean.getAdapter().getCount()-1)){
 				if(netTool.networkAvaliable(LastContent.this)){
 					start = start + 1;
 					doSearch();
 				}else{
 					showNetToast();
 				}	
 			}
 		}
 	};
 	
 	private void goTofavorites(){
		showNetToast();
		finish();

	}
 	//load data view
 	private void addOrRemoveFooterView(String loadPara){
 		// Each branch removes the footer first so it is never attached twice, then sets the
 		// adapter again so the list picks up the change; on older Android versions footers can
 		// only be added before setAdapter. Any other string leaves the list as it is.
 		if(loadPara.equals("addload")){ 			
 	        listView.removeFooterView(footerView);
 	        loadingBar.setVisibility(View.VISIBLE);
 	        loadingText.setText(R.string.loading_text);
 	        listView.addFooterView(footerView);
 	        listView.setAdapter(recipeListBean.getAdapter());
 		}else if(loadPara.equals("remove")){
 	        listView.removeFooterView(footerView); 
 	        listView.setAdapter(recipeListBean.getAdapter());
 		}else if(loadPara.equals("addcomplete")){ 			
 	        listView.removeFooterView(footerView);
 	        loadingBar.setVisibility(View.GONE);
 	        loadingText.setText(R.string.loading_complete);
 	        listView.addFooterView(footerView);
 	        listView.setAdapter(recipeListBean.getAdapter());
 		}
 	}
 	private void moveData2Temp(){
		// This runs only when rows exist, so a pause with an empty list keeps the earlier temp
		// copy.
		if(recipeListBean.getList().size() > 0){
			recipeListBean.setSelecter();
			// Temp is cleared before the copy, so it holds exactly the rows from this pause.
			recipeListBean.getListTemp().removeAll(recipeListBean.getListTemp());
			recipeListBean.getListTemp().addAll(recipeListBean.getList());
			recipeListBean.getList().removeAll(recipeListBean.getList());
			recipeListBean.getAdapter().notifyDataSetChanged();
		}
	}
 	
 	private void moveTemp2Data(){
		// Appends to whatever the list holds; after moveData2Temp the list is empty, so the rows
		// return in their old order.
		recipeListBean.getList().addAll(recipeListBean.getListTemp());	
 	}
 	
 	private void checkListVis(){
 		// Rows come back only while the list view is visible; otherwise they stay in temp.
 		if(recipeListBean.getListView().getVisibility() == View.VISIBLE){
 			//*************move data again***************
 			moveTemp2Data();
 			recipeListBean.getAdapter().notifyDataSetChanged();
 			recipeListBean.getListView().setSelection(recipeListBean.getSelecter());
 		}
 	}
}
