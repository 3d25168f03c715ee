/*
 * Signs the user in with Sina Weibo through the SDK's single sign-on handler and returns the
 * user's title to the caller. onCreate reads the isBonding flag and starts authorize; the SDK's
 * answer comes back through onActivityResult, which forwards it to the handler so
 * AuthDialogListener is called. On success the listener stores token, uid and expiry, sets the
 * login type only when not binding, records the Sina authorization and calls doLoginFromSina. That
 * method asks the server for the user on a worker thread, saves title and id and finishes with
 * RESULT_OK.
 */
package cn.belrivel.ui.sina;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.Token;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.SharedPreferencesUtil;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.Calendar;

public class SsoActivity extends BelrivelActivity {

	public static final String TAG = "sinasdk";
	private final static String REDIRECT_URL = "http://www.recipes.example";
	
	private ProgressDialog progressDialog = null;
	public static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";// 替换为开发者的appkey
	public static Oauth2AccessToken accessToken;
	private SsoHandler mSsoHandler;
	private Weibo mWeibo;
	/**
	 * True when the activity was started to bind an account; then the login type is kept and the
	 * flag is echoed in the result.
	 */
	private boolean isBonding;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community);
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Defaults to false when the extra is absent.
			isBonding = getIntent().getBooleanExtra("isBonding", false);
		}
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		mSsoHandler = new SsoHandler(SsoActivity.this, mWeibo);
		mSsoHandler.authorize(new AuthDialogListener());
	}

	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");

			Calendar calendar = Calendar.getInstance();
			// expires_in is in seconds; "86400" becomes 86,400,000 ms after now.
			long expireTime = Integer.valueOf(expires_in)
					* 1000L + calendar.getTimeInMillis();
			SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
			sharedPreferencesUtil.saveSinaToken(SsoActivity.this, token, uid, expireTime);
			// Only a plain login changes the stored login type.
			if (!isBonding) {
				sharedPreferencesUtil.saveLoginType(SsoActivity.this, sharedPreferencesUtil.SINA);
			}
			//记录授权状态
			sharedPreferencesUtil.addAuthorizeType(SsoActivity.this, sharedPreferencesUtil.SINA);
			//开始登录
			doLoginFromSina();
		}

		@Override
		public void onError(WeiboDialogError e) {
			// Error, cancel and exception callbacks only show a toast; they set no result and
			// leave the activity open.
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * 新浪微博登录获取用户信息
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
					// Uses the token saved by onComplete, read back from preferences.
					Token sinaToken = sharedPreferencesUtil.getSinaToken(SsoActivity.this);
					
					UsersPo po = api.sinaAuthoPhone(sinaToken.getToken(), sinaToken.getUid());
					Intent intent = new Intent();
					intent.putExtra("title", po.getTitle());
					if (isBonding) {
						intent.putExtra("isBonding", true);
					}
					sharedPreferencesUtil.saveUserTitle(SsoActivity.this, po.getTitle());
					sharedPreferencesUtil.saveUserid(SsoActivity.this, po.getId());
					setResult(Activity.RESULT_OK, intent);
					// finish runs on both paths; on failure no result is set, so the caller
					// receives RESULT_CANCELED.
					finish();
				} catch (Exception e) {
					finish();
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}

		}.start();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is forwarded so the SSO flow can finish and reach AuthDialogListener.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
