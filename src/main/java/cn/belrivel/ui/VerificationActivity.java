/*
 * Screen for entering an SMS code split across four input boxes, each watched by its own
 * TextWatcher. onCreate binds the views, reads "phone" from the intent, starts a countdown and
 * registers smsReceiver for "Phone_action" and "Phone_login". verifyCode posts the number and code
 * to the verify endpoint, and requestSmsCode asks for a new code. onDestroy cancels the timer and
 * unregisters the receiver, undoing what onCreate started.
 */
package cn.belrivel.ui;

import android.content.BroadcastReceiver;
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
import cn.belrivel.util.AppPrefs;

import com.loopj.android.http.RequestParams;

public class VerificationActivity extends BelrivelActivity {
	EditText codeInput1;
	EditText codeInput2;
	EditText codeInput3;
	EditText codeInput4;
	Button submitButton;
	TextView resendTextView;

	private RelativeLayout backLayout;
	private View.OnClickListener resendListener = new ResendCodeListener(this);
	String phone;
	VerifyCountDownTimer countDownTimer;
	AppPrefs prefs = new AppPrefs();
	private View.OnClickListener submitListener = new VerifySubmitListener(
			this);
	private View.OnClickListener backListener = new VerifyBackListener(this);
	private BroadcastReceiver smsReceiver = new VerifySmsReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.enter_securitycode);

		bindViews();

		phone = this.getIntent().getStringExtra("phone");

		// 60000 ms in total with a 1000 ms interval gives about 60 ticks.
		countDownTimer = new VerifyCountDownTimer(this, 60000L, 1000);

		countDownTimer.start();

		registerSmsReceiver();

	}

	private void bindViews() {
		codeInput1 = (EditText) findViewById(R.id.cd1);
		codeInput1.setFocusable(true);

		codeInput2 = (EditText) findViewById(R.id.cd2);
		codeInput3 = (EditText) findViewById(R.id.cd3);
		codeInput4 = (EditText) findViewById(R.id.cd4);

		submitButton = (Button) findViewById(R.id.bt_submit);
		submitButton.setOnClickListener(submitListener);
		submitButton.setFocusable(false);

		resendTextView = (TextView) findViewById(R.id.tv_resend_code);
		resendTextView.setOnClickListener(resendListener);
		// Resend starts out not clickable.
		resendTextView.setClickable(false);

		backLayout = (RelativeLayout) findViewById(R.id.rl_return);
		backLayout.setOnClickListener(backListener);

		codeInput1.addTextChangedListener(new CodeWatcherOne(this));
		codeInput2.addTextChangedListener(new CodeWatcherTwo(this));
		codeInput3.addTextChangedListener(new CodeWatcherThree(this));
		codeInput4.addTextChangedListener(new CodeWatcherFour(this));
	}

	final void verifyCode(String phoneNo, String securityCode) {
		// 验证短信验证码
		RequestParams params = new RequestParams();
		params.put("mobile", phoneNo);
		params.put("code", securityCode);

		// The response handler receives the code and the number together with this activity.
		VerifyCodeResponseHandler verifyCode = new VerifyCodeResponseHandler(
				this, securityCode, phoneNo);

		HttpClient.post(ApiUrls.VERIFY_CODE, params, verifyCode);
	}

	final void requestSmsCode(final String phoneNo) {
		RequestParams params = new RequestParams();
		params.put("mobile", phoneNo);

		SendCodeResponseHandler2 sendCode = new SendCodeResponseHandler2(this);

		HttpClient.post(ApiUrls.SEND_CODE, params, sendCode);
	}

	private void registerSmsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Phone_action");
		filter.addAction("Phone_login");

		registerReceiver(smsReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any further ticks once the activity is destroyed.
		countDownTimer.cancel();
		unregisterReceiver(smsReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key event, repeats included, resets the saved token. False is returned
		// without calling super, so Activity's own back handling does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			prefs.setToken("");
		}
		return false;
	}
}
