/*
 * Signs the user in to Sina Weibo through its OAuth2 authorize page in a WebView and then binds
 * that account to the current user. prepare builds the authorize url, which initWebView then
 * loads, so prepare must run first. WebViewC watches navigations for a url carrying access_token,
 * parses the token, uid and expiry from it, stores them, records the Sina authorization and calls
 * doLoginFromSina. That method sends the stored token and uid to the server on a worker thread and
 * finishes with RESULT_OK and isBonding set to true.
 */
package cn.belrivel.ui.sina;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.Token;
import cn.belrivel.util.SharedPreferencesUtil;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.util.Utility;

/**
 * 新浪微博授权界面
 */
public class BondingActivity extends BaseWebViewActivity {
	private String url;
	private ProgressDialog progressDialog = null;
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	
	private void initWebView() {
		try {
			// The client is installed before loadUrl so the first page's callbacks already reach
			// WebViewC.
			webView.setWebViewClient(new WebViewC());
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepare();
		setWebViewTitle(R.string.sina_Authorize);
		initWebView();
	}

	private void prepare() {
		WeiboParameters params = new WeiboParameters();

		params.add("client_id", CONSUMER_KEY);
		// With response_type token the access token comes back in the redirect url, which
		// onPageStarted parses.
		params.add("response_type", "token"); 
		params.add("redirect_uri", "http://");
		params.add("display", "mobile");
		// The url is the authorize endpoint, a question mark and the url-encoded parameters.
		url = Weibo.URL_OAUTH2_ACCESS_AUTHORIZE + "?" + Utility.encodeUrl(params);
	}
	
	/**
	 * 新浪微博创建绑定关系
	 */
	private void doLoginFromSina() {
		progressDialog = ProgressDialog.show(this, "请稍等...",
				"获取用户信息...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
					// The token is read back from the preferences saved just before this method is
					// called.
					Token sinaToken = sharedPreferencesUtil.getSinaToken(BondingActivity.this);
					
					// The token and uid are sent as one string joined by a comma.
					api.insertWuserPhone(BondingActivity.this, sinaToken.getToken()
							+ "," + sinaToken.getUid(),
							sharedPreferencesUtil.SINA);
					
					Intent intent = new Intent();
					intent.putExtra("isBonding", true);
					setResult(Activity.RESULT_OK, intent);
					// On failure finish runs without setResult, so the caller receives
					// RESULT_CANCELED.
					finish();
				} catch (Exception e) {
					finish();
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}

		}.start();
	}
	
	class WebViewC extends WebViewClient {

		/**
		 * Stays 0 until the token url has been seen; afterwards navigations are no longer loaded
		 * and the token is not parsed again.
		 */
		private int index = 0;
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String ul) {
			if (index == 0) {
				view.loadUrl(ul);
			}
			// Returning true means the WebView never loads the url by itself, so once index is
			// raised, navigation stops.
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (url.contains("access_token") && index == 0) {
				textmsg.setText(R.string.loading);
				index++;
				String access_token = null;
				String expires_in = null;
				String uid = null;
				// The url is split on ampersands and each piece on the equals sign; for example
				// "expires_in=3600" gives expires_in "3600", matched by key containment.
				String[] token = url.split("&");
				for (int i = 0; i < token.length; i++) {
					String[] value = token[i].split("=");
					if (value[0].contains("access_token")) {
						access_token = value[1];
					} else if (value[0].contains("expires_in")) {
						expires_in = value[1];
					} else if (value[0].contains("uid")) {
						uid = value[1];
					}
				}

				SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
				// expires_in is in seconds; 3600 becomes 3,600,000 ms added to the current time,
				// and 1000L keeps the product in long arithmetic.
				sharedPreferencesUtil.saveSinaToken(BondingActivity.this,
						access_token, uid, Integer.valueOf(expires_in) * 1000L + System.currentTimeMillis());
				//记录授权状态
				sharedPreferencesUtil.addAuthorizeType(BondingActivity.this, sharedPreferencesUtil.SINA);
				//创建绑定关系
				doLoginFromSina();
			}
		}

		public void onPageFinished(WebView view, String url) {
			textmsg.setText(R.string.loaded);
			progressBar.setProgress(progressBar.getMax());
			super.onPageFinished(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// Each loaded resource advances the bar by 10, and onPageFinished fills it completely.
			progressBar.incrementProgressBy(10);
			super.onLoadResource(view, url);
		}
	}
}
