/*
 * Replays favourite additions and removals queued in the operating table to the server, then
 * refreshes the local collection. Each queued row is read into memory and then sent with
 * addCollection or deleteCollection. A row is removed locally only when the server answers state
 * 1, so failed operations stay queued for a later run. Afterwards the collection list is fetched
 * and cached in shared preferences, and recipes not yet in the diary table are fetched and
 * inserted.
 */
package cn.belrivel.thread;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import cn.belrivel.http.Api;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.OperatBean;
import cn.belrivel.bean.Result;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.data.OperatingDbAdapter;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SendOperatingThread extends Thread {
	private Context active;
	private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

	public SendOperatingThread(Context active) {
		this.active = active;
	}

	public void run() {
		new Thread() {
			public void run() {
				try {
					// The cursor is drained into a list before any network call so that it can be
					// closed first.
					List<OperatBean> lis=new ArrayList<OperatBean>();
			    			OperatingDbAdapter adapter = new OperatingDbAdapter(active);
						adapter.open();
					Cursor c = adapter.getAllNotes();
					c.moveToFirst();
					while (!c.isAfterLast()) {
						int ecookid = c.getColumnIndex("cid");
						String cid = c.getString(ecookid);
						int op= c.getColumnIndex("operating");
						String operating = c.getString(op);
						OperatBean ob=new OperatBean();
						ob.setCid(cid);
						ob.setOperating(operating);
						lis.add(ob);
						c.moveToNext();
					}
						c.close();
					// The finally closes the operating adapter even when a request or a parse
					// throws.
					try {
					for(OperatBean ob:lis){
					     if(ob.getOperating().equals("add")){
					       Api api = new Api();
					       String line=api.addCollection(ob.getCid(),"",active);
					        	Result result = JsonToObject.jsonToNewResult(line);
			     	    	     	if(result.getState()==1){
			     	    	     	      adapter.deleteDiary(ob.getCid(),"add");
			     	    	     	}
					    }
					     if(ob.getOperating().equals("delete")){
					       Api api = new Api();
					       String line=api.deleteCollection(ob.getCid(),active);
					        	Result result = JsonToObject.jsonToNewResult(line);
			     	    	     	if(result.getState()==1){
			     	    	     		adapter.deleteDiary(ob.getCid(),"delete");
			     	    	     	}
					    }
					}
					} finally {
					adapter.closeclose();
					}
					Api api = new Api();
					//同时更新下缓存
					String line = api.getCollectionList(active);
					sharedPreferencesUtil.saveGetCollectionList(line);
	     	    		// Only ids missing from the local diary table are requested, joined with a
	     	    		// leading comma: ids [a, b, c] with b already stored give ",a,c".
	     	    		List<String> list=JsonToObject.jsonToCollectionList(line);
	     	    		ArrayList<String> existing=prepareData(active);
	     	    		String weiboid="";
	     	    		for(String collectionId:list){
	     	    		    if(existing.contains(collectionId)){
	     	    			continue;
	     	    		    }else{
	     	    		    	weiboid+=","+collectionId;
	     	    		    }
	     	    		}
	     	    		ArrayList<ContentBean> contentBeans=api.selectRecipeListByIdList(weiboid,active);
	     	    		insertItem(contentBeans, active);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * 读取本地已保存的ecookid列表
	 */
	private ArrayList<String> prepareData(Context active) {
		DiaryDbAdapter mDbHelper = new DiaryDbAdapter(active);
		try {
			mDbHelper = new DiaryDbAdapter(active);
			mDbHelper.open();
			Cursor c = mDbHelper.getAllNotes();
			int ecookid;
			ArrayList<String> data = new ArrayList<String>();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				ecookid = c.getColumnIndex("ecookid");
				data.add(c.getString(ecookid));
				c.moveToNext();
			}
			c.close();
			return data;
		} catch (SQLException e) {
			return null;
		} finally {
			// The helper is closed on both the normal path and the SQLException path; on
			// SQLException the method returns null instead of a list.
			if (mDbHelper != null)
				mDbHelper.closeclose();
		}
	}

	/**
	 * 将ContentBean写入本地数据库
	 */
	private void insertItem(ContentBean content,Context context){
		// Writes one row; the helper is closed after the insert, or in the catch when an
		// SQLException is thrown.
		DiaryDbAdapter mDbHelper=null;
		try {
			mDbHelper = new DiaryDbAdapter(context);
			mDbHelper.open();
			mDbHelper.insertContent(content.getId(),content.getName(), content.getContent(), content.getContenthtml(), content.getImageid());
			mDbHelper.closeclose();
		} catch (SQLException e) {
			if(mDbHelper!=null)
			    mDbHelper.closeclose();
		}

	}

	/**
	 * 将ContentBean列表写入本地数据库
	 */
	private void insertItem(ArrayList<ContentBean> contentBeans,Context context){
		DiaryDbAdapter mDbHelper=null;
		try {
			mDbHelper = new DiaryDbAdapter(context);
			mDbHelper.open();
			// All beans are inserted through one opened helper; an SQLException ends the loop, and
			// the helper is closed in the catch.
			for(int i=0;i<contentBeans.size();i++){
			    ContentBean contentBean = contentBeans.get(i);
			    mDbHelper.insertContent(contentBean.getId(),contentBean.getName(), contentBean.getContent(), contentBean.getContenthtml(), contentBean.getImageid());
			}
			mDbHelper.closeclose();
		} catch (SQLException e) {
			if(mDbHelper!=null)
			    mDbHelper.closeclose();
		}

	}

}
