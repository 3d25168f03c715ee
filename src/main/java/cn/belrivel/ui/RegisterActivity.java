/*
 * Phone registration screen. onCreate binds the phone field, submit button, get-code text and back
 * layout to their listener objects, and registers smsReceiver for the "Phone_action" and
 * "Phone_login" broadcasts. The receiver stays registered until onDestroy. requestSmsCode posts
 * the number to the send-code endpoint with a RegisterResponseHandler, and onActivityResult
 * handles the child screen started with request code 2. Analytics page tracking starts in onResume
 * and ends in onPause, so each visible period is paired.
 */
package cn.belrivel.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.util.ActivityHelper;

import com.loopj.android.http.RequestParams;
import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BelrivelActivity {
	EditText phoneField;
	private Button submitButton;
	/**
	 * Listeners are created in field initializers with this activity, so they already exist when
	 * bindViews attaches them to views.
	 */
	private View.OnClickListener submitListener = new RegisterSubmitListener(this);
	private TextView codeTextView;
	private View.OnClickListener backListener = new RegisterBackListener(this);
	private RelativeLayout backLayout;
	private View.OnClickListener codeListener = new RegisterCodeListener(this);
	private BroadcastReceiver smsReceiver = new RegisterSmsReceiver(this);
	private final int retryLimit = 2;
	private ActivityHelper dialogHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register);
		dialogHelper = new ActivityHelper(this);

		bindViews();
		registerSmsReceiver();
	}

	private void bindViews() {
		phoneField = (EditText) findViewById(R.id.et_phone_number);
		
		submitButton = (Button) findViewById(R.id.bt_submit);
		submitButton.setOnClickListener(submitListener);

		codeTextView = (TextView) findViewById(R.id.tv_getcode_layout);
		
		backLayout = (RelativeLayout) findViewById(R.id.rl_return);
		backLayout.setOnClickListener(backListener);
		
		codeTextView.setOnClickListener(codeListener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());
		Lotuseed.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
		Lotuseed.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering, such as the receiver no longer being registered,
			// is swallowed so teardown carries on.
			unregisterReceiver(smsReceiver);
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes any progress dialog; super still runs afterwards, so the
		// normal back behaviour follows.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			dismissProgress();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				
				// A missing "enabled" extra defaults to 0 and takes the wrong-account-or-password
				// branch. A value of 1 returns RESULT_OK to this screen's caller and finishes; any
				// other value shows the no-network message.
				int status = data.getIntExtra("enabled", 0);
				
				if (status == 1) {
					this.setResult(RESULT_OK, new Intent());
					finish();
				} else if (status == 0) {
					dialogHelper.showMessage("帐号或密码错误。");
				} else {
					dialogHelper.showMessage("系统无法连接网络");
				}
				

			}
		}
	}

	final void requestSmsCode(final String phoneNo) {
		RequestParams params = new RequestParams();
		params.put("mobile", phoneNo);

		RegisterResponseHandler sendCode = new RegisterResponseHandler(this);

		// Any open progress dialog is closed before the request is sent.
		dismissProgress();

		HttpClient.post(ApiUrls.SEND_CODE, params, sendCode);
	}

	private void registerSmsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Phone_action");
		filter.addAction("Phone_login");

		registerReceiver(smsReceiver, filter);
	}
}
