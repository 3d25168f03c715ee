/*
 * Shows a Taobao item page inside a WebView, or hands the link to an outside viewer, depending on
 * a stored system setting. onCreate reads either a JSON item (the "goods" extra) or a plain "url"
 * extra, adds the ttid and the stored sid to the link, then calls openWebOrLoadurl. Every page
 * load goes through loadurl, which sends message 0 to Incominghandler before loading, and the
 * chrome client sends message 1 at 100% progress. The handler uses these to show and hide the
 * progress dialog it was given. Four image buttons drive back, forward, reload and stop on the
 * WebView.
 */
package cn.belrivel.ui.goods;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.SystemPo;
import cn.belrivel.bean.TaoBaoKePo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetail extends BelrivelActivity {
	private WebView webView;
	private ProgressDialog pd = null;
	private Incominghandler handler = null;
	private String goods;
	private String url;
	private TextView title;
	private TaoBaoKePo po;
	private ImageView goBack;
	private ImageView goAhead;
	private ImageView refresh;
	private ImageView stop;
	private SharedPreferencesUtil sharedPreferencesUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods);
		sharedPreferencesUtil = new SharedPreferencesUtil();
		// "goods" takes priority over "url". If both are empty, nothing is loaded, but the buttons
		// are still wired.
		goods = (String) getIntent().getExtras().get("goods");
		url = (String) getIntent().getExtras().get("url");
		title = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webview);
		init();
		// init runs first so the WebView clients exist before any load. The clients only use
		// handler once a page reports progress.
		handler = new Incominghandler(pd);
		try {
			String sid=sharedPreferencesUtil.getTaobaoSid(this);
			if (goods != null && goods.length() > 0) {
				JSONObject jo = new JSONObject(goods);
				po = JsonToObject.getTaoBaoKePo(jo);
				String ti = po.getTitle();
				if (ti.length() > 6) {
					ti = ti.substring(0, 5);
				}
				title.setText("手机淘宝-宝贝详情");
				// Example: a click URL "…?id=7" with sid "abc" becomes
				// "…?id=7&ttid=YOUR_TAOBAO_TTID&sid=abc". The link is expected to already carry a
				// query string.
				url = po.getClickUrl()+"&ttid=YOUR_TAOBAO_TTID&sid="+sid;
				openWebOrLoadurl();
			} else {
				if (url != null && url.length() > 0) {
					title.setText("手机淘宝-宝贝详情");
					url = url+"&ttid=YOUR_TAOBAO_TTID&sid="+sid;
					openWebOrLoadurl();
				}
			}
			// 设置按钮功能
			goBack = (ImageView) findViewById(R.id.go_back);
			goBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (webView.canGoBack())
						webView.goBack();// 返回上一页面

				}
			});
			goAhead = (ImageView) findViewById(R.id.go_ahead);
			goAhead.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if (webView.canGoForward())
						webView.goForward();// 下历史一页面
				}
			});
			refresh = (ImageView) findViewById(R.id.refresh);
			refresh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					webView.reload();
					
				}
			});

			stop = (ImageView) findViewById(R.id.stop);
			stop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					webView.stopLoading();
					
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads in this WebView only when the stored system JSON parses and inappopen is 1. A missing
	 * or unparsable setting sends the URL to ACTION_VIEW and closes this screen.
	 */
	private void openWebOrLoadurl() {
		String system=sharedPreferencesUtil.getSystem(this);
		SystemPo po=JsonToObject.jsonToSystemPo(system);
		if(po!=null&&po.getInappopen()==1){
			loadurl(webView, url);
		}else{
			Uri uri = Uri.parse(url);
    		Intent it = new Intent(Intent.ACTION_VIEW, uri);  
    		startActivity(it);
    		GoodsDetail.this.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		// The dialog is dismissed here so it does not stay up over another activity.
		dismissProgress();
	};

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A finished page whose URL starts with "itaobao" is handed to whatever app
				// handles that scheme, and this screen closes.
				if (url.startsWith("itaobao")) {  
                    Uri uri = Uri.parse(url);    
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);    
                    startActivity(it);
                    GoodsDetail.this.finish();
            	}
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
		showProgress(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen instead of walking WebView history; history is reached through
		// the go_back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoodsDetail.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadurl(final WebView view, final String url) {
		handler.sendEmptyMessage(0);
		view.loadUrl(url);
	}

	/**
	 * Static, and holds the dialog only weakly, so queued messages do not keep the dialog alive.
	 * Message 0 shows the dialog, 1 hides it, and other codes are ignored.
	 */
	private static class Incominghandler extends Handler {
		private final WeakReference<ProgressDialog> addFollowUser;

		Incominghandler(ProgressDialog addFollowUser) {
			this.addFollowUser = new WeakReference<ProgressDialog>(addFollowUser);
		}

		@Override
		public void handleMessage(Message msg) {
			ProgressDialog pd = addFollowUser.get();
			// Does nothing once the dialog has been collected.
			if (pd != null && !Thread.currentThread().isInterrupted()) {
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

}
