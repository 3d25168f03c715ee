/*
 * Shows one shopping-mall item (picture, price, title and its shop) and opens the item's page when
 * the buy button is pressed. onCreate either takes the item JSON passed in the intent or fetches
 * it by taoid, and both paths end in update, which fills the views, builds url and starts
 * loadShopInfo to add the shop's badges. When the store app is installed, a press loads url in the
 * WebView through init and loadurl. onPageFinished hands an app link to that app and sets isrun,
 * while checkTime waits about six seconds and opens WebViewDetail if isrun is still false.
 * Incominghandler shows and hides the progress dialog as each load starts and reaches 100%.
 */
package cn.belrivel.ui.goods;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.api.BelrivelHttpClient;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.ShopPo;
import cn.belrivel.bean.ShoppingMallGoods;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.WebViewDetail;
import cn.belrivel.util.CheckApk;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class ShoppingMallGoodsDetail extends BelrivelActivity {
    
	private WebView webView;
	private Handler handler;
	private ProgressDialog pd;
	private Incominghandler incominghandler = null;
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Set to true once onPageFinished has opened the app link and reset to false on each button
	 * press; the timer thread reads it, hence volatile.
	 */
	private volatile boolean isrun = false;
	/**
	 * The most recently started timer thread; an older timer that finishes after a newer press
	 * sees it is no longer current and does nothing.
	 */
	private volatile Thread currentTimer;
	private String shopLine;
	/**
	 * Milliseconds the timer waits, counted in 100 ms steps, so 6100 means 61 sleeps.
	 */
	private long m_dwSplashTime = 6100;
	/**
	 * Item url built in update; it stays null until update parses the item, and the button uses
	 * it.
	 */
	private String url;

	private String taoid;
	private ShoppingMallGoods po;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_mall_goods_detail);

		sharedPreferencesUtil = new SharedPreferencesUtil();
		pd = new ProgressDialog(this);
		webView = (WebView) findViewById(R.id.webview);
		handler = new Handler();
		// Extras are assumed present; "item" carries the item JSON and "imageList" its image urls
		// joined by commas.
		String line = (String) getIntent().getExtras().get("item");
		String imageListStr = (String) getIntent().getExtras().get("imageList");
		// A missing or empty item means the item must be fetched by taoid instead.
		if(line != null && line.length() > 0){
			this.update(line, imageListStr);
		}else{
			taoid = (String) getIntent().getExtras().get("taoid");
			// Replaces the dialog made above, so later init and Incominghandler calls use this
			// shown instance.
			pd = ProgressDialog.show(this, "请稍等...", "获取显示内容...", true);
			pd.setCancelable(true);
			RequestParams params = new RequestParams();
			params.put("ids", taoid);
			// The taoid is sent as "ids", and only the first item in the reply is used.
			BelrivelHttpClient.get(Constant.SELECTTAOBAODETAILLISTBYTAOIDLIST, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String line) {
					try {
						pd.dismiss();
						ArrayList<ShoppingMallGoods> goodsList = JsonToObject.stringToShoppingMallGoodsList(
								line);
						if(goodsList != null && goodsList.size() > 0){
							ShoppingMallGoods po = goodsList.get(0);
							// The fetched item is turned back into JSON so update parses it the
							// same way as the intent path, with its images joined by
							// imageListToString.
							JSONObject obj = new JSONObject(po);
							String imageList = imageListToString(po);
							update(obj.toString(), imageList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
	}

	/**
	 * Starts a background timer that opens the in-app web view once m_dwSplashTime has passed
	 * without the app link being opened.
	 */
	private void checkTime() {
		Thread checkTimer = new Thread() {
			public void run() {
				try {
					long ms = 0;
					// 当ms小于splashTime时循环
					while (ms < m_dwSplashTime) {
						sleep(100);
						ms += 100;
					}
					// Both checks are needed. For example, presses at 0 s and 3 s start two
					// timers; the first ends at 6.1 s, finds currentTimer is the second and skips,
					// and the second fires at 9.1 s only if isrun is still false.
					if (!isrun && currentTimer == this) {
						RelatedBasePo rpo = new RelatedBasePo();
						Intent i = new Intent(ShoppingMallGoodsDetail.this, WebViewDetail.class);
						rpo.setUrl(url);
						rpo.setTitle("商品详情");
						JSONObject json = new JSONObject(rpo);
						String detailJson = json.toString();
						i.putExtra("detailJson", detailJson);
						startActivity(i);
					}
				} catch (Exception e) {
					// An interrupted sleep or any other exception ends the timer without opening
					// the fallback.
					Log.e("Splash", e.getMessage());
				}
			}
		};
		currentTimer = checkTimer;
		checkTimer.start();
	}
	
	/**
	 * Parses the item JSON into po, fills the picture, price and title, attaches the buy handler
	 * and builds url from the item url and the stored sid.
	 */
	private void update(String line, String imageListStr){
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		ImageView image = (ImageView) findViewById(R.id.tao_img);
		findViewById(R.id.dosubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					isrun = false;
					// With the app installed, the page is loaded in the WebView so its link can be
					// handed to the app; otherwise WebViewDetail opens directly.
					if (CheckApk.appIsInstalled(ShoppingMallGoodsDetail.this, CheckApk.taobao)) {
						init();
						// A new handler is made on each press and wraps whatever dialog pd holds
						// at that moment.
						incominghandler = new Incominghandler(pd);
						openWebOrLoadurl(url);
						// fall back to the in-app web view if the Taobao app is not opened in time
						checkTime();
					} else {
						// The item url and a fixed title travel as JSON under "detailJson", the
						// same form the timer fallback uses.
						RelatedBasePo rpo = new RelatedBasePo();
						Intent i = new Intent(ShoppingMallGoodsDetail.this, WebViewDetail.class);
						rpo.setUrl(url);
						rpo.setTitle("商品详情");
						JSONObject json = new JSONObject(rpo);
						String detailJson = json.toString();
						i.putExtra("detailJson", detailJson);
						startActivity(i);
					}
				} catch (ActivityNotFoundException e) {	
					// If no activity handles the intent, the url is offered to any app that can
					// view it.
					Uri uri = Uri.parse(url);
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			}
		});
		TextView tv = (TextView) findViewById(R.id.priceText);
		TextView title = (TextView) findViewById(R.id.title);
		ViewGroup.LayoutParams params = image.getLayoutParams();
		// The picture's height is set to the screen width in pixels.
		params.height = displaysMetrics.widthPixels;
		try {
			po = JsonToObject.jsonToShoppingMallGoods(new org.json.JSONObject(line));
			ImageLoader.getInstance().displayImage(po.getPicUrl(), image, getDisplayImageOptions());
			tv.setText("￥" + po.getPrice());
			title.setText(po.getTitle());
			// Splitting an empty string yields one empty entry, so the list is never empty.
			String[] im = imageListStr.split(",");
			ArrayList<String> imlist = new ArrayList<String>();
			for (String url : im) {
				imlist.add(url);
			}
			po.setPropImg(imlist);
			loadShopInfo(po.getTaoid());//获取店铺信息
			String ti = po.getTitle();
			if (ti.length() > 6) {
				ti = ti.substring(0, 5);
			}
			String sid = sharedPreferencesUtil.getTaobaoSid(this);
			// Extra parameters are appended with "&", so the item url is expected to carry a query
			// string already.
			url = po.getUrl() + "&ttid=YOUR_TAOBAO_TTID&sid=" + sid;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Requests the shop of the given item under "id" and, on a usable reply, shows and fills the
	 * shop section.
	 */
	private void loadShopInfo(String taoid){
		//获取店铺详细信息
		RequestParams params = new RequestParams();
		params.put("id", taoid);
		BelrivelHttpClient.get(Constant.SELECTSHOPPOBYTAOID, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String line) {
				// A reply counts as a shop only if it is non-empty and lacks "state"; otherwise
				// the shop section keeps its layout defaults.
				if(line != null && line.length() > 0 && !line.contains("state")){
					shopLine = line;
					RelativeLayout shopInfo = (RelativeLayout) findViewById(R.id.shopInfoLayout);
					shopInfo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//进入店铺商品列表
							Intent i = new Intent(ShoppingMallGoodsDetail.this, ShopGoodsList.class);
							i.putExtra("shopLine", shopLine);
							startActivity(i);
						}
					});
					shopInfo.setVisibility(View.VISIBLE);
					ShopPo po = JsonToObject.stringToShopPo(line);
					ImageView image = (ImageView)findViewById(R.id.imageid);
					// The shop image url is RECIPEPIC, then picid, then ".jpg!s2".
					String imageUrl = Constant.RECIPEPIC + po.getPicid() + ".jpg!s2";
					ImageLoader.getInstance().displayImage(imageUrl, image, getDisplayImageOptions());
					TextView tv = (TextView) findViewById(R.id.name);
					tv.setText(po.getTitle());
					LinearLayout layout = (LinearLayout) findViewById(R.id.imageLayout);
					//布局商铺图片
					if(po.getCredit()==21){
						ImageView imageView = new ImageView(ShoppingMallGoodsDetail.this);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						imageView.setLayoutParams(params);
						imageView.setImageResource(R.drawable.tmall);
						layout.addView(imageView);
					}else if (po.getCredit() > 15) {// 4金皇冠
						int l = po.getCredit() - 15;
						for (int i = 0; i < l; i++) {
							ImageView imageView = new ImageView(ShoppingMallGoodsDetail.this);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							imageView.setLayoutParams(params);
							imageView.setImageResource(R.drawable.imperial_crown);
							layout.addView(imageView);
						}
					} else if (po.getCredit() > 10) {// 3银皇冠
						int l = po.getCredit() - 10;
						for (int i = 0; i < l; i++) {
							ImageView imageView = new ImageView(ShoppingMallGoodsDetail.this);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							imageView.setLayoutParams(params);
							imageView.setImageResource(R.drawable.blue_crown);
							layout.addView(imageView);
						}
					} else if (po.getCredit() > 5) {// 2钻石
						int l = po.getCredit() - 5;
						for (int i = 0; i < l; i++) {
							ImageView imageView = new ImageView(ShoppingMallGoodsDetail.this);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							imageView.setLayoutParams(params);
							imageView.setImageResource(R.drawable.diamond);
							layout.addView(imageView);
						}
					} else if (po.getCredit() > 0) { // 1红心
						int l = po.getCredit();
						for (int i = 0; i < l; i++) {
							ImageView imageView = new ImageView(ShoppingMallGoodsDetail.this);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							imageView.setLayoutParams(params);
							imageView.setImageResource(R.drawable.hearts);
							layout.addView(imageView);
						}
					}
					// An empty view 3 pixels wide leaves a gap between the rank icons and the
					// service badges.
					LinearLayout ll = new LinearLayout(ShoppingMallGoodsDetail.this);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							3,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ll.setLayoutParams(params);
					layout.addView(ll);
					// Each flag equal to 1 adds its badge in this fixed order.
					if(po.getConsumerprotection() == 1){
						ImageView imageView = new ImageView(ShoppingMallGoodsDetail.this);
						ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						imageView.setLayoutParams(param);
						imageView.setImageResource(R.drawable.consumerprotection);
						layout.addView(imageView);
					}
					if(po.getSevendaysrefund() == 1){
						ImageView imageView = new ImageView(ShoppingMallGoodsDetail.this);
						ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						imageView.setLayoutParams(param);
						imageView.setImageResource(R.drawable.sevendaysrefund);
						layout.addView(imageView);
					}
					if(po.getGenuine() == 1){
						ImageView imageView = new ImageView(ShoppingMallGoodsDetail.this);
						ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						imageView.setLayoutParams(param);
						imageView.setImageResource(R.drawable.genuine);
						layout.addView(imageView);
					}
					TextView description = (TextView)findViewById(R.id.description);
					description.setText(po.getDescription());
					TextView service = (TextView)findViewById(R.id.service);
					service.setText(po.getService());
					TextView speed = (TextView)findViewById(R.id.speed);
					speed.setText(po.getSpeed());
				}
			}
		});
	}

	/**
	 * Enables JavaScript, routes navigation through loadurl and ties page progress to the dialog;
	 * incominghandler must be set before the first load, since both callbacks use it.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			// Returning true after loading the url ourselves makes each redirect pass through
			// loadurl, so the dialog is shown again for it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only the first finished page with this prefix opens the app, and setting isrun
				// also stops the pending timer from opening the fallback.
				if (url.startsWith("itaobao") && !isrun) {
					isrun = true;
					Uri uri = Uri.parse(url);
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Reaching 100% sends message 1, which hides the dialog.
				if (progress == 100) {
					incominghandler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
	}

	private void loadurl(final WebView view, final String url) {
		// Message 0 shows the dialog before each load.
		incominghandler.sendEmptyMessage(0);
		view.loadUrl(url);

	}

	private void openWebOrLoadurl(String url) {

		loadurl(webView, url);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// lotuseed
		Lotuseed.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// lotuseed
		Lotuseed.onPause(this);
		// Closes whichever dialog pd refers to when the screen leaves the foreground.
		pd.dismiss();
	}

	/**
	 * Runs on the looper of the thread that creates it (here the main thread, from the click
	 * handler). It holds the dialog only weakly so the handler does not keep it alive; message 0
	 * shows it, 1 hides it and any other value is ignored.
	 */
	private static class Incominghandler extends Handler {
		private final WeakReference<ProgressDialog> progressDialog;

		Incominghandler(ProgressDialog progressDialog) {
			this.progressDialog = new WeakReference<ProgressDialog>(progressDialog);
		}

		public void handleMessage(Message msg) {
			final ProgressDialog pd = progressDialog.get();
			// Messages are skipped while the handling thread is interrupted.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					pd.show();
					break;
				case 1:
					pd.hide();
					break;
				}
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Joins the image urls with commas and drops the trailing one, so ["a","b"] gives "a,b" and an
	 * empty list gives "", the form that update splits.
	 */
	private String imageListToString(ShoppingMallGoods po){
		String im = "";
		for (String line : po.getPropImg()) {
			im += line + ",";
		}
		return im.length() > 0 ? im.substring(0,im.length() - 1) : "";
	}
	
	
	
}
