/*
 * Lists the recipes saved in the local DiaryDbAdapter database and returns the chosen one's
 * database row id to the caller. A background thread reads every row into data, closes the cursor
 * and database in finally, and then posts setView to the UI thread to bind a SearchAdapter.
 * Tapping a row returns RESULT_OK with that row's id as the string extra "_id" and finishes the
 * screen.
 */
package cn.belrivel.ui.weibo;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.adapter.SearchAdapter;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.data.DiaryDbAdapter;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.SimplifiedTraditionalTransfer;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

/**
 * @说明  此类用来 数据库导入 每一条的点击事件
 */ 
public class FavSelect extends BelrivelActivity {

	private ListView listView = null;
	private DiaryDbAdapter mDbHelper;
	private Cursor c;
	private ArrayList<ContentBean> data = null;
	/**
	 * One entry per row read, holding the row's _id narrowed to int, in the same order as data.
	 */
	private ArrayList<Integer> idList = null; /*用来记录主键*/

	private Handler handler = new Handler();
		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_his_select);
		listView = (ListView) findViewById(R.id.SearchList);
		doSearch();
	}

	private void doSearch() {
		showProgress(this);
		Thread thread = new Thread() {
			public void run() {
				try{
				PrepareData();
				updateView();
				}catch(Exception e){
					e.printStackTrace();
				}
				dismissProgress();
			}
		};
		thread.start();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}
	
	
	private void PrepareData() {
		try{
			mDbHelper= new DiaryDbAdapter(this);
			mDbHelper.open();
		c= mDbHelper.getAllNotes();
		data= new ArrayList<ContentBean>();
		idList = new ArrayList<Integer>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			ContentBean item = new ContentBean();
			int id = c.getColumnIndex("_id");
			int ecookid = c.getColumnIndex("ecookid");
			int name = c.getColumnIndex("name");
			int content = c.getColumnIndex("content");
			int imageid = c.getColumnIndex("imageid");
			String contenthtml= c.getString(content);/*记录内容*/
			String nameString = c.getString(name);
			// Only the name is converted, and only when the device locale's country is "TW"; the
			// content is stored as read.
			if(this.getResources().getConfiguration().locale.getCountry().equals("TW")){
				nameString= SimplifiedTraditionalTransfer.simpleTocompl(nameString);
			}
			item.setId(c.getString(ecookid));
			item.setDbId(c.getLong(id));
			Long idLong = c.getLong(id);
			idList.add(idLong.intValue());
			item.setName(nameString);
			item.setContent(contenthtml);
			item.setImageid(c.getString(imageid));
			data.add(item);
			c.moveToNext();
		}
		}catch(SQLException e){
			// This runs on the loading thread, so the failure is shown by posting a title change
			// to the UI thread; data keeps any rows read before the exception.
			handler.post(new Runnable() {
				public void run() {
					setTitle("查询收藏菜谱失败");
				}
			});
		}finally {
			if (c!=null) {
				c.close();
			}
			if(mDbHelper!=null) {
			mDbHelper.closeclose();
			}
		}
		
		
	}   
	
	private void updateView() {
		handler.post(new Runnable() {
			public void run() {
				setView();
			}
		});
	}

	private void setView() {
		// Binding depends on the cursor position PrepareData left behind; if the cursor was never
		// obtained, no adapter is set and the list stays empty.
		if (c != null && c.isAfterLast()) {
			listView.setOnItemClickListener(listListener);
			SearchAdapter adapter = new SearchAdapter(this, data);
			listView.setAdapter(adapter);
		}
		
	}

	/** 搜索列表点击事件监听 */
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent it = new Intent();
			// The position indexes data directly, since this list has no header view.
			ContentBean searchBean = data.get(position);
			// The row id is sent as a String, so the caller must parse "_id" back into a number.
			it.putExtra("_id",searchBean.getDbId().toString());
			setResult(RESULT_OK, it);
			FavSelect.this.finish();
		}
	};
}
