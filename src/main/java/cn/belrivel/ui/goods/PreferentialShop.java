/*
 * Shows a coupon code fetched for one offer and copies it to the clipboard. onCreate reads the
 * "id" and "url" extras, wires the two buttons, and starts doSearch. doSearch calls
 * joinPreferentialAction on a worker thread and parses the reply into a Result. updateView then
 * posts to a Handler created on the main thread, which puts the Result's message into the TextView
 * and the clipboard. Any failure sends a text to messageHandler and finishes the activity.
 */
package cn.belrivel.ui.goods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.Result;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

/**
 * 显示现金劵码
 */
public class PreferentialShop extends BelrivelActivity {

	private TextView preferentialKey;
	private ProgressDialog progressDialog = null;
	private MessageHandler messageHandler = null;
	private ShowToast st;
	private Handler handler;
	private String url;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferential_shop);
		// getExtras() is dereferenced directly, so the launching intent must carry extras; "id"
		// and "url" are both cast to String.
		String id = (String) getIntent().getExtras().get("id");
		url = (String) getIntent().getExtras().get("url");
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		// Created on the main thread in onCreate, so Runnables posted from the worker thread run
		// on the UI thread.
		handler = new Handler();

		preferentialKey = (TextView) findViewById(R.id.preferential_key);

		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				PreferentialShop.this.finish();
			}
		});

		Button goShopping = (Button) findViewById(R.id.goShopping);
		goShopping.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Passes on the url extra received at launch unchanged.
				Intent i = new Intent(PreferentialShop.this, GoodsDetail.class);
				i.putExtra("url", url);
				PreferentialShop.this.startActivity(i);
			}
		});
		doSearch(id);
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
	private void doSearch(final String id) {
		progressDialog = ProgressDialog.show(PreferentialShop.this, "请稍等...", "获取显示内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					// The request needs this activity as a context in addition to the offer id.
					String line = api.joinPreferentialAction(PreferentialShop.this, id);
					Result result = JsonToObject.jsonToResult(line);
					// Runs on the worker thread; updateView only queues the view changes.
					updateView(result);
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					PreferentialShop.this.finish();
					e.printStackTrace();
				}
				// Outside the try, so the dialog is dismissed on success and after a failure
				// alike.
				progressDialog.dismiss();
			}
		}.start();
	}

	private void updateView(final Result result) {
		handler.post(new Runnable() {
			public void run() {
				try {
					// The same message string is both shown and copied, so the user can paste the
					// code elsewhere.
					preferentialKey.setText(result.getMessage());
					ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cmb.setText(result.getMessage());
				} catch (Exception e) {
					// Failures while setting the text or clipboard are reported and close the
					// screen just like network failures.
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					PreferentialShop.this.finish();
					e.printStackTrace();
				}
			}
		});
	}
}
