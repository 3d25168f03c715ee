/*
 * Adds or deletes a recipe collection entry, notifying the calling screen first. When a user is
 * logged in and the network is up, the server call is made; if the server reports state 1, the
 * collection sort list is fetched again and saved to preferences. Otherwise, the operation is
 * recorded in the local operations table with a timestamp as an "add" or "delete" row.
 */
package cn.belrivel.util;

import android.app.Activity;

import cn.belrivel.http.Api;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.data.OperatingDbAdapter;
import cn.belrivel.thread.DeleteRecipeNotify;
import cn.belrivel.thread.SaveRecipeNotify;
import cn.belrivel.ui.AuditRecipe;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.RecipeDetail;

import java.util.Calendar;

public class Synchronous extends Thread{
    
	private Activity activity;
	
	private String contentid;
	private String sortid;
	

	public Synchronous(String contentid,String sortid,Activity activity){
		this.contentid = contentid;
		this.sortid = sortid;
		this.activity = activity;
	}
	
	/**
	 * Starting this thread starts a second one that does the work, so exceptions there are only
	 * printed.
	 */
	public void run(){
	    
		new Thread(){
			public void run(){
				try {
					addCollection(contentid,sortid,activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}.start();
	    
	}
	
	public void addCollection(String contentid,String sortid,Activity activity){
		   
		 // Casts to BelrivelActivity, so both activity types must extend it.
		 if(activity instanceof RecipeDetail){
			
				SaveRecipeNotify notify = new SaveRecipeNotify(activity);
				BelrivelActivity acitve = (BelrivelActivity) activity;
				acitve.onReceived(notify);
			}
				
		 if(activity instanceof AuditRecipe){
				SaveRecipeNotify notify = new SaveRecipeNotify(activity);
				BelrivelActivity acitve = (BelrivelActivity) activity;
				acitve.onReceived(notify);
			}
		 // selectUserFromPhone returns null when no one is logged in, which sends the add straight
		 // to the local table.
		 GetUser gu = new GetUser(activity);
		 UsersPo po = gu.selectUserFromPhone();
		 if(po!=null){
			 NetTool netTool = new NetTool();
			 if(netTool.networkAvaliable(activity)){
				 Api api = new Api();
				String line = api.addCollection(contentid,sortid,activity);
				Result result = JsonToObject.jsonToNewResult(line);
				// A null or non-1 result falls back to the local record, the same as being
				// offline.
				if(result!=null&&result.getState()==1){
					 line = api.getCollectionSortList(activity);
					SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
					sharedPreferencesUtil.saveCollectionSortList(activity, line);
				}else{
					insert(contentid,activity,"add");
				}
			}else{
				insert(contentid,activity,"add");
			}
		 }else{
			insert(contentid,activity,"add");
		}
		
	}
	
	
	/**
	 * oper names the pending action, and time is the current epoch milliseconds.
	 */
	private void insert(String contentid,Activity activity,String oper){
		Calendar ca = Calendar.getInstance();
		long time = ca.getTimeInMillis();
		OperatingDbAdapter adapter = new OperatingDbAdapter(activity);
		adapter.open();
		adapter.insertContent(contentid,oper, time);
		adapter.closeclose();
	}
	
	/**
	 * Returns the server reply whenever a call was made, even on failure; offline or logged-out
	 * paths return "" after refreshing the sort list.
	 */
	public String deleteCollection(){
			
		// activity must be an BelrivelActivity, or this throws before any work; runs on the caller's
		// thread.
		DeleteRecipeNotify notify = new DeleteRecipeNotify(activity);
		BelrivelActivity acitve = (BelrivelActivity) activity;
		acitve.onReceived(notify);
		 GetUser gu = new GetUser(activity);
		 UsersPo po = gu.selectUserFromPhone();
		 if(po!=null){
			 NetTool netTool = new NetTool();
			 if(netTool.networkAvaliable(activity)){
				 Api api = new Api();
				String line = api.deleteCollection(contentid,activity);
				
				if(line!=null&&line.length()>0){
					Result result = JsonToObject.jsonToNewResult(line);
					if(result!=null&&result.getState()==1)
						return line;
					else{
						insert(contentid,activity,"delete");
						return line;
					}
				}else{
					insert(contentid,activity,"delete");
					return line;
				}
			}else{
				insert(contentid,activity,"delete");
			}
		 }else{
			 insert(contentid,activity,"delete");
		}
		// Reached only on the offline and logged-out paths; the sort list is still requested and
		// saved.
		Api api = new Api();
		String line = api.getCollectionSortList(activity);
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		sharedPreferencesUtil.saveCollectionSortList(activity, line);
		
       return "";
		
	}
	
	
}
