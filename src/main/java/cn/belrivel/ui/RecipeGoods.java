/*
 * Lists the ingredients of the recipe given by the "id" extra, each as a row that opens
 * SearchGoods with the ingredient name as keywords. A worker thread fetches the raw JSON into
 * line, and updateView posts the parsing and row building to a main-thread handler. Any failure on
 * either side shows a network error message and closes the screen.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.ui.goods.SearchGoods;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecipeGoods extends BelrivelActivity {
	private ShowToast st;
	private LinearLayout moreLayout;
	private LayoutInflater inflater;
	private ProgressDialog progressDialog = null;
	private MessageHandler messageHandler = null;
	private String id;
	private Handler handler;
	private String line;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recipe_goods);
		id = (String)getIntent().getExtras().get("id");
		st=new ShowToast(this);
		messageHandler = new MessageHandler(st);
		// Created on the main thread in onCreate, so runnables posted from the worker run on the
		// UI thread.
		handler= new Handler();
		moreLayout=(LinearLayout)findViewById(R.id.moreLayout);
		inflater = getLayoutInflater();
		doSearch();
	}
	
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}
	
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}
	
	private void doSearch(){
		progressDialog = ProgressDialog.show(this,"请稍等...", "获取显示内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					Api api=new Api();
					// line is written before updateView posts its runnable, which reads it later
					// on the main thread.
					line=api.getContentGoods(id);	
					updateView();
				} catch (Exception e) {
					Message msg = new Message();
		 			msg.obj = "网络异常，请重试";
		 			messageHandler.sendMessage(msg);
		 			finish();
					e.printStackTrace();
				}
				// Dismissed whether or not the call succeeded; the posted rows may be built after
				// the dialog is gone.
				progressDialog.dismiss();
			}
		}.start();
	}
	
	private void updateView(){
		handler.post(new Runnable(){
			public void run(){
			try {
				if (line != null && line.length() > 0){
					JSONObject jsonobject = new JSONObject(line);
					// The response must be an object holding a "list" array of ingredients.
					JSONArray al = jsonobject.getJSONArray("list");
					ArrayList<MaterialPo> list =JsonToObject.jsonToMaterial(al);
					for(MaterialPo mpo:list){
						// Skips any name containing 水, such as 开水, and names exactly equal to five
						// common seasonings; 白糖 is still listed because only the exact name 糖 is
						// skipped.
						if(mpo.getName().contains("水"))continue;
						if(mpo.getName().equals("生抽"))continue;
						if(mpo.getName().equals("酱油"))continue;
						if(mpo.getName().equals("盐"))continue;
						if(mpo.getName().equals("糖"))continue;
						if(mpo.getName().equals("油"))continue;
						View rowView = inflater.inflate(R.layout.goods_item, null); 		
						TextView name = (TextView) rowView.findViewById(R.id.name);
						name.setText(mpo.getName());
						TextView description = (TextView) rowView.findViewById(R.id.description);
						description.setText("去淘宝搜索");
						rowView.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
								// The keyword is read back from the tapped row's own name view,
								// not from the loop variable.
								TextView name = (TextView) v.findViewById(R.id.name);
								String ns= name.getText().toString();
								Intent i = new Intent(RecipeGoods.this,SearchGoods.class);
								i.putExtra("keywords",ns);
								startActivity(i);
							}
						});
						moreLayout.addView(rowView);
					}
				}
			} catch (Exception e) {
				Message msg = new Message();
	 			msg.obj = "网络异常，请重试";
	 			messageHandler.sendMessage(msg);
	 			finish();
				e.printStackTrace();
			}
		}
	});
}
	
	
}
