/*
 * Shows one shop's goods as a paged list of one- or two-item rows, with an optional header holding
 * a cover image and summary, all taken from the intent extras. onCreate attaches the footer and
 * header, binds gsAdapter to alist and calls firstSearch, which fetches the cover's size and the
 * first goods page on a worker thread; each footer tap runs doSearch for the next page. Worker
 * threads fetch JSON through Api and parse it with JsonToObject. resetGoodsList groups the goods
 * and posts the append to the UI thread through handler, and updateView posts the cover resizing
 * the same way. pageNo is shared by these threads and advances after each fetch.
 */
package cn.belrivel.ui.goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.GoodsAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.GoodsPo;
import cn.belrivel.bean.ImageSize;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.AdapterHandler;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class GoodsShopDetail extends BelrivelActivity {
	private ProgressDialog progressDialog = null;
	private MessageHandler messageHandler = null;
	private LayoutInflater lf;
	private String shopid;
	private Api api;
	private ListView list; 
	private GoodsAdapter gsAdapter;
	private View addMoreView;
	private ShowToast st;
	/**
	 * Zero-based index of the next goods page to request; each fetch reads it and then increments
	 * it.
	 */
	private int pageNo = 0;
	private String imageid;//封面id
	private String title;//标题
	private ImageSize imageSize;//封面尺寸
	private String summary;//描述
	private Handler handler;
	private AdapterHandler adapterHandler;
	private ImageView iv;
	private View headView;
	/**
	 * Rows backing gsAdapter, each holding one or two GoodsPo; it is only appended to inside
	 * runnables posted to handler, so the adapter sees changes on the UI thread.
	 */
	private ArrayList<ArrayList<GoodsPo>> alist;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_shop_detail);
		st = new ShowToast(this);
		lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initaddMoreView();
		messageHandler = new MessageHandler(st);
		// Created on the UI thread, so runnables that resetGoodsList and updateView post to it
		// from worker threads run on that thread.
		handler = new Handler();
		api = new Api();
		// The intent must carry extras, since getExtras() returns null otherwise; each of the four
		// values may still be absent on its own.
		shopid = (String) this.getIntent().getExtras().get("shopid");
		title = (String) this.getIntent().getExtras().get("title");
		imageid = (String) this.getIntent().getExtras().get("imageid");
		summary = (String) this.getIntent().getExtras().get("summary");
		initHeadView();

		TextView titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(title);
		alist = new ArrayList<ArrayList<GoodsPo>>();
		list = (ListView) findViewById(R.id.goods_shop_list);
		// Footer and header are attached before setAdapter, which older ListView versions require;
		// the header is shown only when a summary is present, though initHeadView inflates it
		// either way.
		list.addFooterView(addMoreView);
		if (summary!=null&&summary.length()>0) {
			list.addHeaderView(headView);
		}
		gsAdapter = new GoodsAdapter(this, alist);
		adapterHandler = new AdapterHandler(gsAdapter);
		list.setAdapter(gsAdapter);
		firstSearch();
		pageNo ++;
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
	
	private void firstSearch() {
		progressDialog=ProgressDialog.show(this, "请稍等...","获取显示内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					// The cover size is fetched first because updateView needs it to size the
					// header image; the first goods page is fetched after it.
					String line = api.getImageSizeByid(imageid, GoodsShopDetail.this);
					imageSize = JsonToObject.jsonToImageSize(line);
					line = api.getGoodsListByShopid(shopid, pageNo);
					pageNo ++;
					ArrayList<GoodsPo> list = JsonToObject.jsonToGoodsPoList(line);
					resetGoodsList(list);
					// Rows are built on this worker thread and appended to alist on the UI thread,
					// and the refresh is handed to adapterHandler.
					adapterHandler.sendEmptyMessage(0);
					updateView();
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					// On any network or parse failure the error text goes to messageHandler and
					// the screen is closed.
					finish();
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}
	private void doSearch() {
		progressDialog=ProgressDialog.show(this, "请稍等...","获取显示内容...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					String line = api.getGoodsListByShopid(shopid, pageNo);
					pageNo ++;
					ArrayList<GoodsPo> list = JsonToObject.jsonToGoodsPoList(line);
					// An empty page means there are no more goods, so alist is left unchanged and
					// only an end-of-list message is sent.
					if(list.size()>0){
						resetGoodsList(list);
						adapterHandler.sendEmptyMessage(0);
					}else{
						Message msg = new Message();
						msg.obj = "已经到底了";
						messageHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.obj = "网络异常，请重试";
					messageHandler.sendMessage(msg);
					finish();
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}
		}.start();
	}
	// Groups the goods into rows of one or two items, chosen at random
	private void resetGoodsList(ArrayList<GoodsPo> list) {
		Random rd = new Random();
		final ArrayList<ArrayList<GoodsPo>> rows = new ArrayList<ArrayList<GoodsPo>>();
		for(Iterator<GoodsPo> it = list.iterator(); it.hasNext(); ){
			ArrayList<GoodsPo> glist = new ArrayList<GoodsPo>();
			// nextInt(3) yields 0, 1 or 2, so a single-item row comes up about one time in three;
			// e.g. five goods with draws 1, 0, 2 give rows [a,b], [c], [d,e].
			int ins = rd.nextInt(3);
			if(ins == 0){
				GoodsPo po = it.next();
				glist.add(po);
			}else{
				GoodsPo po = it.next();
				glist.add(po);
				// If only one item remains, a two-item row holds just that item.
				if(it.hasNext()){
					GoodsPo po2 = it.next();
					glist.add(po2);
				}
			}
			rows.add(glist);
		}
		handler.post(new Runnable(){
			public void run() {
				alist.addAll(rows);
				gsAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void initaddMoreView(){
		addMoreView = lf.inflate(R.layout.addmore, null);
		addMoreView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				doSearch();
			}
		});
	}
	private void initHeadView() {
		headView = lf.inflate(R.layout.shop_goods_head, null);
		// The cover loads only when an image id was passed; otherwise iv stays null and updateView
		// skips resizing.
		if(imageid != null && imageid.length() > 0){
			iv = (ImageView) headView.findViewById(R.id.shop_goods_image);
			String imageUrl = Constant.RECIPEPIC + imageid + ".jpg!s4";
			ImageLoader.getInstance().displayImage(imageUrl, iv, getDisplayImageOptions());
		}
		if(summary != null && summary.length() > 0){
			TextView tv = (TextView) headView.findViewById(R.id.summary);
			tv.setText(summary);
		}
	}
	
	private void updateView(){
		handler.post(new Runnable(){
			public void run() {
				SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
				int width = sharedPreferencesUtil.getDisplaywidth(GoodsShopDetail.this);
				// The image width is 300/320 of the stored display width, multiplied before
				// dividing to keep integer precision, and the height keeps the cover's aspect
				// ratio: e.g. width 480 gives 450, and a cover 600 wide and 400 high gives 450 ×
				// 400 / 600 = 300.
				int widthphoto = width * 300/320;
				double highphotod = widthphoto * (imageSize.getHigh() * 1.0/ (imageSize.getWidth() * 1.0));
				android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						widthphoto, (int) highphotod);
				if (iv != null) {
					iv.setLayoutParams(params);
				}
			}
		});
	}
	

}
