/*
 * Shows a list of magazine issues fetched from Api. onCreate wires the settings button and calls
 * doSearch, which shows a progress dialog and runs preMagazineData on a background thread to
 * append MagazinePo items to mdata. It then calls updateWeeklyView, which posts to the main thread
 * to bind a MagazineAdapter over mdata. Tapping a row opens WeeklyDetail with that item's id. The
 * settings dialog stores a user type in shared preferences when confirmed.
 */
package cn.belrivel.ui.weekly;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.belrivel.R;
import cn.belrivel.adapter.MagazineAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.MagazinePo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 周刊列表
 * 
 */
public class List extends BelrivelActivity {
	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_SINGLE_CHOICE = 5;
    private ListView list;
    private ProgressDialog progressDialog = null;
    /**
     * Shared by the background thread, which appends to it, and the main thread, which binds it
     * and indexes it on clicks; created lazily in preMagazineData.
     */
    private ArrayList<MagazinePo> mdata = null;
    /**
     * Created during construction on the main thread, so runnables posted to it update views
     * there.
     */
    private Handler handler = new Handler(); //非主线程改变主线程view
    private MagazineAdapter adapter;
    private Button weeklySet;
    /**
     * Index of the last item picked in the single-choice dialog; its default of 0 matches the
     * preselected item, so confirming without picking takes the random branch.
     */
    private int setint;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekly_list);
		list = (ListView) findViewById(R.id.weeklyList);
		
		weeklySet=(Button)findViewById(R.id.weekly_set);
		
		weeklySet.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// The activity caches the dialog built by onCreateDialog for this id, so later
				// clicks reuse it and keep its selection.
				showDialog(DIALOG_SINGLE_CHOICE);

			}
			
		});
		
		doSearch();
	
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// 友盟统计
		MobclickAgent.onResume(this);
		
		//兴盛统计
		Lotuseed.onResume(this); 
	}

	@Override
	public void onPause() {
		super.onPause();

		// 友盟统计
		MobclickAgent.onPause(this);
		
		//兴盛统计
		Lotuseed.onPause(this); 
	}

	/**
	 * 查询微刊
	 */
	private void doSearch() {

		progressDialog = ProgressDialog.show(List.this, "请稍等...", "获取查询内容...",
				true);
		// Back dismisses the dialog, but the fetch thread keeps running and still updates the
		// list.
		progressDialog.setCancelable(true);

		// 主线程外要用handle来刷新view
		new Thread() {
			public void run() {
				try {
					// preMagazineData catches its own exceptions, so the list is still rebound
					// with whatever mdata holds after a failed fetch.
					preMagazineData();
					updateWeeklyView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	private void preMagazineData() {
		String line = null;
		Api api = new Api();
		try {
			// api接口查询列表内容
			if (mdata == null) {
				mdata = new ArrayList<MagazinePo>();
			}
			// Paging cursor: an empty list requests with "", otherwise the last item's id is sent;
			// with 10 items that is mdata.get(9).getId().
			if (mdata.size() == 0) {
				line = api.selectMagazineList("");
			} else {
				line = api.selectMagazineList(mdata.get(mdata.size()-1).getId());
			}
			System.out.println(line);
			JSONObject json = new JSONObject(line);
			// The response must be an object with a "list" array; a missing key throws and is
			// caught below, leaving mdata unchanged.
			JSONArray al = json.getJSONArray("list");
			if(al.length()>0) {
				// 封装到列表中
				for (int i = 0; i < al.length(); i++) {
					JSONObject contentbo = al.getJSONObject(i); 
					MagazinePo po = JsonToObject.jsonToMagazine(contentbo);
					mdata.add(po);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 主线程中展示微刊列表view
	 */
	private void updateWeeklyView() {
		// A new adapter is built on every call rather than refreshing the existing one.
		handler.post(new Runnable() {
			public void run() {
				try {
					adapter = new MagazineAdapter(List.this,mdata);
					list.setAdapter(adapter);
					list.setOnItemClickListener(weeklyListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 列表中事件
	 */
	private AdapterView.OnItemClickListener weeklyListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			Intent i = new Intent(List.this, WeeklyDetail.class);
			// position indexes mdata directly, relying on the adapter keeping mdata's order.
			i.putExtra("_id", mdata.get(position).getId());
			List.this.startActivity(i);
		}
	};


	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 保存数据
		case DIALOG_SINGLE_CHOICE:
			
			dialog = new AlertDialog.Builder(List.this)
		         .setTitle(R.string.please_setting)
		         .setSingleChoiceItems(R.array.select_dialog_items1, 0, 
		                    new DialogInterface.OnClickListener() {

		                public void onClick(DialogInterface dialog, int whichButton){

		                	// For single-choice items whichButton is the index of the tapped item.
		                	setint = whichButton;
		                	System.out.println(setint);
		                }
		            }
		        )
		         .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int whichButton) {		            	 
		            	
		            	 SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil();
		            	 
		            	 if(setint==0){
		            		 
		            		 // nextInt(9) yields 0 to 8, so a random type never collides with the
		            		 // fixed value 100 used for the other choices.
		            		 int usertype = new Random().nextInt(9);
		            		 sharedPreferencesUtil.saveWeeklyUserType(List.this,usertype);
		            		 
		            	 }else{
		            		 
		            		 sharedPreferencesUtil.saveWeeklyUserType(List.this,100);
		            	 }
		            	 
		             }
		         })
		         .setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int whichButton) {
		 
		                 /* User clicked Cancel */
		             }
		         })
		        .create();
		}
		// Null for any id other than DIALOG_SINGLE_CHOICE.
		return dialog;
	}
}
