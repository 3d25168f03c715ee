/*
 * Offers two sign-in routes: a tap on the first layout starts OAuthActivity and a tap on the
 * second starts QqSsoActivity, each only if NetTool reports a network. onActivityResult routes an
 * OK result by request code. The REGIST path starts a SendOperatingThread and passes the returned
 * title back to the caller. The QQLOGIN path runs doLoginFromQQ, which on a background thread
 * swaps the stored QQ token for a user record, saves it and finishes. progressDialog is shared
 * with onKeyDown so that Back can cancel the wait.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.QQToken;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.thread.SendOperatingThread;
import cn.belrivel.ui.qq.QqSsoActivity;
import cn.belrivel.ui.sina.OAuthActivity;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

public class Regist extends BelrivelActivity {
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	/**
	 * Request codes that onActivityResult uses to tell which child activity returned: REGIST for
	 * OAuthActivity and QQLOGIN for QqSsoActivity.
	 */
	private final int REGIST = 3;
	private final int QQLOGIN = 99;
	/**
	 * Stays null until doLoginFromQQ shows the dialog, so onKeyDown checks for null before
	 * cancelling.
	 */
	private ProgressDialog progressDialog = null;
	NetTool netTool = new NetTool();
	public static final String CALLBACK="tencentauth://auth.qq.com";
    public static String scope="get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
    public static String mAppid="YOUR_QQ_APP_ID";
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);

		layout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		layout1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no network the child activity is never started and only a network-error
				// toast appears.
				if (netTool.networkAvaliable(Regist.this)) {
					Intent i = new Intent(Regist.this, OAuthActivity.class);
					startActivityForResult(i, REGIST);
				}else {
					showToast("网络异常，请重新再试");
				}
			}
		});

		layout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		layout2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (netTool.networkAvaliable(Regist.this)) {
					Intent i = new Intent(Regist.this, QqSsoActivity.class);
					startActivityForResult(i,QQLOGIN);
				}else {
					showToast("网络异常，请重新再试");
				}
			}
		});
		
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
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
	/**
	 * Builds a short toast from the custom toast layout and puts the message into its content
	 * TextView, instead of using the default toast look.
	 */
	public void showToast(String message) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(message);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 System.out.println(keyCode);
		// Only the first Back event (repeat count 0) cancels the dialog, and the key still goes to
		// super so normal Back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(progressDialog!=null){
				progressDialog.cancel();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so the screen stays open.
		if (resultCode == RESULT_OK) {
			if (requestCode == REGIST){
				// The title from the child result is forwarded with enabled=1, and the caller gets
				// RESULT_OK as this screen closes.
				SendOperatingThread sthread = new SendOperatingThread(this);
				sthread.start();
				
				String title = data.getStringExtra("title");
				Intent it = new Intent();
				it.putExtra("title", title);
				it.putExtra("enabled", 1);
				setResult(RESULT_OK, it);
				finish();
			}else if (requestCode == QQLOGIN){
				doLoginFromQQ();
			}
		}
	}
	
	private void doLoginFromQQ() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取用户信息...",
				true);
		progressDialog.setCancelable(true);

		new Thread() {
			public void run() {
				try {
					Api api = new Api();
					SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
					// The token and openid come from shared preferences, not from the result
					// Intent.
					QQToken to = sharedPreferencesUtil.getQQToken(Regist.this);
					// The UsersPo returned here supplies the title and id that go both into the
					// result Intent and into shared preferences.
					UsersPo po = api.qqSpaceAuthoPhone(to.getToken(), to.getOpenid());
					Intent it = new Intent();
					it.putExtra("title", po.getTitle());
					it.putExtra("enabled", 1);
					setResult(RESULT_OK, it);
					sharedPreferencesUtil.saveUserTitle(Regist.this,
							po.getTitle());
					sharedPreferencesUtil.saveUserid(Regist.this, po.getId());
					SendOperatingThread sthread = new SendOperatingThread(
							Regist.this);
					sthread.start();
					finish();
				} catch (Exception e) {
					finish();
					e.printStackTrace();
				}
				// Reached after both the success and the failure path, so the dialog is always
				// dismissed.
				progressDialog.dismiss();
			}
		}.start();
	}
}
