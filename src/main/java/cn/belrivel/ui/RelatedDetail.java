/*
 * Shows one related item. Its title, subheading and url come from the detailJson extra, and its
 * modules are fetched from the server and listed below. onCreate parses the extra into basePo,
 * sets the url row to open WebViewDetail with the same JSON, then calls doSearch. doSearch fetches
 * and parses the module list on a worker thread, and updateView posts setModule through a Handler
 * created on the main thread, so views are only touched there. A failure in either step sends an
 * error text to messageHandler and closes the activity.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.RelatedModulePo;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedDetail extends BelrivelActivity {
	private ShowToast st;
	/**
	 * Both the worker thread and the posted runnable send it messages whose obj is the error text.
	 */
	private MessageHandler messageHandler = null;
	private LinearLayout relatedList;
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * The worker thread in doSearch writes it, and setModule reads it only after updateView's
	 * post, so the write comes before the read.
	 */
	private List<RelatedModulePo> modulePoList;
	private RelatedBasePo basePo;
	private String detailJson;
	private RelativeLayout urlLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.related_detail);
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		handler = new Handler();
		inflater = getLayoutInflater();
		relatedList = (LinearLayout) findViewById(R.id.related_list);
		urlLayout = (RelativeLayout) findViewById(R.id.urlLayout);
		// The raw string is kept so the url row can hand it unchanged to WebViewDetail.
		detailJson = (String) getIntent().getExtras().get("detailJson");
		JSONObject jsonObject;
		// If parsing fails the trace is only logged and basePo stays null; doSearch then throws on
		// basePo.getId() in its worker, and the catch there sends the error message and calls
		// finish().
		try {
			jsonObject = new JSONObject(detailJson);
			basePo = JsonToObject.jsonToRelatedBasePo(jsonObject);
			TextView subheading = (TextView) findViewById(R.id.subheading);
			subheading.setText(basePo.getSubheading());
			TextView title = (TextView) findViewById(R.id.title);
			TextView url = (TextView) findViewById(R.id.url);
			url.setText(basePo.getUrl());
			title.setText(basePo.getTitle());
			urlLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(RelatedDetail.this,
							WebViewDetail.class);
					i.putExtra("detailJson", detailJson);
					startActivity(i);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		doSearch();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}

	private void doSearch() {
		showProgress(this);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					// This is a network call, so it runs off the main thread; its string goes
					// straight into the list parser.
					String line = api.selectRelatedModuleListByRelatedId(basePo
							.getId());
					modulePoList = JsonToObject.josonToRelatedModulePoList(line);
					updateView();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					finish();
					e.printStackTrace();
				}
				// Reached on both paths; on success it runs right after the post, not after
				// setModule has built the rows.
				dismissProgress();
			}
		}.start();
	}

	private void updateView() {
		// handler was created in onCreate on the main thread, so setModule runs there; an
		// exception while building rows is turned into the same error message and finish().
		handler.post(new Runnable() {
			public void run() {
				try {
					setModule();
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

	private void setModule() {
		// Rows are appended without clearing relatedList, so each call adds a full set after any
		// rows already there; a null modulePoList throws in the loop and updateView's catch
		// handles it.
		relatedList.setVisibility(View.VISIBLE);
		for (RelatedModulePo module : modulePoList) {
			View rowView = inflater.inflate(R.layout.related_module_item, null);
			DisplayTool tool = new DisplayTool(this);
			RelativeLayout pimageLayout = (RelativeLayout) rowView
					.findViewById(R.id.pimageLayout);
			ViewGroup.LayoutParams lp = pimageLayout.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// The image area width is fixed from 312 relative dips by DisplayTool, and its height
			// follows the content.
			lp.width = tool.getAbsolutePixByRelativeDip(312);

			// An id of length 0 or 1 counts as missing and hides the image. Otherwise, for id
			// "abc", the URL is Constant.RECIPEPIC + "abc.jpg!m2".
			if (module.getImageid() != null && module.getImageid().length() > 1) {
				ImageView imageView = (ImageView) rowView
						.findViewById(R.id.pimage);
				String urlString = Constant.RECIPEPIC + module.getImageid()
						+ ".jpg!m2";
				ImageLoader.getInstance().displayImage(urlString, imageView,
						getDisplayImageOptions());
			} else {
				ImageView imageView = (ImageView) rowView
						.findViewById(R.id.pimage);
				imageView.setVisibility(View.GONE);
			}

			// A null or empty description hides the text view, so no blank line is left in the
			// row.
			if (module.getDescription() != null
					&& module.getDescription().length() > 0) {

				TextView tv = (TextView) rowView.findViewById(R.id.content);
				tv.setText(module.getDescription());
			} else {
				TextView tv = (TextView) rowView.findViewById(R.id.content);
				tv.setVisibility(View.GONE);
			}
			relatedList.addView(rowView);
		}
	}
}
