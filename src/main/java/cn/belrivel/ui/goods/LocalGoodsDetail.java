/*
 * Loads one local goods record by its "id" extra on a background thread, then fills the detail
 * screen on the main thread. doSearch fetches and parses the record into po, and updateView posts
 * a Runnable through a Handler created in onCreate, so view work runs on the UI thread. The taopic
 * flag selects the image source for both the header picture and the gallery. The submit button
 * passes the item's Taobao link and title to GoodsDetail as a JSON "goods" extra.
 */
package cn.belrivel.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.GoodsPo;
import cn.belrivel.bean.TaoBaoKePo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LocalGoodsDetail extends BelrivelActivity {
	private LayoutInflater inflater;
	private RelativeLayout submitBtn;
	private TextView price;
	private TextView title;
	private TextView message;
	private LinearLayout imagelist;
	private GoodsPo po;
	private String id;
	private Handler handler;
	private ShowToast st;
	private MessageHandler messageHandler = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.local_goods_detail);
		id = (String) getIntent().getExtras().get("id");
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		// The Handler is built on the main thread here, so updateView's posts run on that thread.
		handler = new Handler();
		inflater = getLayoutInflater();
		doSearch();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	

	private void doSearch() {
		showProgress(this);
		new Thread() {
			@Override
			public void run() {
				try {
					Api api = new Api();
					// A failed fetch or parse sends a toast text through messageHandler and closes
					// the screen. The progress dialog is dismissed after either outcome.
					String source = api.getGoodsById(id);
					po = JsonToObject.jsonToGoodsPo(source);
					updateView();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					LocalGoodsDetail.this.finish();
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}

	private void updateView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ImageView i=(ImageView)LocalGoodsDetail.this.findViewById(R.id.tao_img);
				// With taopic 1, the header uses the first Taobao picture plus "_310x310.jpg".
				// Otherwise it uses the first local picture name, as in RECIPEPIC + "abc" +
				// ".jpg!m4". An empty list leaves the header image unset.
				if(po.getTaopic()==1){
					if(po.getTaopicList().size()>0){
						String url=po.getTaopicList().get(0)+"_310x310.jpg";
						ImageLoader.getInstance().displayImage(url, i,getDisplayImageOptions());
					}
				}else if(po.getLocalpicList().size()>0){
					String url = Constant.RECIPEPIC + po.getLocalpicList().get(0) +".jpg!m4";
					ImageLoader.getInstance().displayImage(url, i,getDisplayImageOptions());
				}
				price = (TextView) LocalGoodsDetail.this
						.findViewById(R.id.price);
				title = (TextView) LocalGoodsDetail.this
						.findViewById(R.id.title);
				message = (TextView) LocalGoodsDetail.this
						.findViewById(R.id.message);
				submitBtn = (RelativeLayout) findViewById(R.id.submitBtn);
				submitBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// GoodsDetail parses this JSON back into a TaoBaoKePo and reads its click
						// URL and title.
						Intent i = new Intent(LocalGoodsDetail.this,
								GoodsDetail.class);
						TaoBaoKePo taobao = new TaoBaoKePo();
						taobao.setClickUrl(po.getTaoUrl());
						taobao.setTitle(po.getTitle());
						i.putExtra("goods", new JSONObject(taobao).toString());
						startActivity(i);
					}
				});
				imagelist = (LinearLayout) findViewById(R.id.imagelist);
				price.setText("￥"+po.getPrice());
				title.setText(po.getTitle());
				message.setText(po.getMessage());
				// Adds one inflated row per picture, in list order, using the same URL building as
				// the header. An empty list adds no rows.
				if(po.getTaopic()==1){
					for (String img : po.getTaopicList()) {
						View rowView = inflater.inflate(R.layout.goods_list_item,
								null);
						ImageView iv = (ImageView) rowView
								.findViewById(R.id.goods_img);
						String url=img+ "_310x310.jpg";
						ImageLoader.getInstance().displayImage(url, iv,getDisplayImageOptions());
						imagelist.addView(rowView);
					}
				}else{
					for (String img : po.getLocalpicList()) {
						View rowView = inflater.inflate(R.layout.goods_list_item,
								null);
						ImageView iv = (ImageView) rowView
								.findViewById(R.id.goods_img);
						String url = Constant.RECIPEPIC + img +".jpg!m4";
						ImageLoader.getInstance().displayImage(url, iv,getDisplayImageOptions());
						imagelist.addView(rowView);
					}
				}
			}
		});
	}
}
