/*
 * Second step of binding a phone number: it shows the number from the "phone" extra, takes a
 * four-part verification code through four text fields, and starts a 60-second countdown as soon
 * as it is created. Watchers on each field, the resend, confirm and back listeners, and a receiver
 * for the "Reset_password" broadcast all get this activity and call back into verifyCode,
 * bindPhone and sendVerifyCode. The timer is cancelled and the receiver unregistered in onDestroy.
 */
package cn.belrivel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.util.AppPrefs;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class CompleteTipActivity extends BelrivelActivity{

	private RelativeLayout backLayout;
	private TextView titleText;
	private TextView tipText;
	TextView resendText;
	private Button confirmButton;
	
	private int requestCode = 101;
	AppPrefs settingsHelper = new AppPrefs();
	String phone;
	
	EditText codeInput1, codeInput2, codeInput3, codeInput4;
	
	CodeCountdownTimer countdownTimer;
	
	private View.OnClickListener resendListener;
	private View.OnClickListener confirmListener;
	private View.OnClickListener backListener;
	
	private BroadcastReceiver resetReceiver;
	
	/**
	 * Creating these before onCreate lets initViews attach them, and lets registerResetReceiver
	 * register the same receiver instance that onDestroy later removes.
	 */
	public CompleteTipActivity() {
		resendListener = new ResendClickListener(this);
		confirmListener = new ConfirmClickListener(this);
		backListener = new CompleteTipBackListener(this);
		resetReceiver = new ResetPasswordReceiver(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_tip);
		
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		initViews();
		
		// 60 * 1000 ms in total with a tick every 1000 ms, which is 60 ticks.
		countdownTimer = new CodeCountdownTimer(this, 60 * 1000, 1000);
		//start countdown timer
		countdownTimer.start();
		
		registerResetReceiver();
	}
	
	private void initViews() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's visibility rather than forcing it open.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		
		
		codeInput1 = (EditText) findViewById(R.id.last_code_input);
		codeInput2 = (EditText) findViewById(R.id.last_code_input2);
		codeInput3 = (EditText) findViewById(R.id.last_code_input3);
		codeInput4 = (EditText) findViewById(R.id.last_code_input4);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(confirmListener);
		confirmButton.setText("确认绑定");
		
		titleText = (TextView) findViewById(R.id.switch_title);
		tipText = (TextView) findViewById(R.id.complete_tip);
		tipText.setText("短信已发送至" + phone + "请注意查收");
		titleText.setText("绑定手机号码(2/2)");
		resendText = (TextView) findViewById(R.id.resend_text);
		resendText.setOnClickListener(resendListener);
		// Resend starts disabled and stays so until other code makes it clickable.
		resendText.setClickable(false);
		
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(backListener);
        
        //set code validate
        codeInput1.addTextChangedListener(new CodeInputWatcher1(this));
        codeInput2.addTextChangedListener(new CodeInputWatcher2(this));
        codeInput3.addTextChangedListener(new CodeInputWatcher3(this));
        codeInput4.addTextChangedListener(new CodeInputWatcher4(this));
        
	}
	
	/**
	 * Verification runs in VerifyCodeTask with the mobile number and code passed here.
	 */
	final void verifyCode(String mobile, String code) {
		new VerifyCodeTask(this, mobile, code).execute();
	}
	
	final void bindPhone() {
		new BindPhoneTask(this).execute();
	}
	
	/**
	 * Posts only the mobile number to the send-code URL; SendCodeCallback handles the reply.
	 */
	final void sendVerifyCode(String mobile) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		SendCodeCallback responseHandler = new SendCodeCallback(this);
		HttpClient.post(ApiUrls.SEND_CODE_URL, params, responseHandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer may still be running when the screen closes; cancelling stops further ticks
		// into a destroyed activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// unregisterReceiver throws if the receiver is not registered; that exception is ignored.
		try {
			unregisterReceiver(resetReceiver);
		} catch(Exception e) {
			
		}
	}
	
	private void registerResetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Reset_password");
		registerReceiver(resetReceiver, filter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
    	MobclickAgent.onPageStart(this.getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
    	MobclickAgent.onPageEnd(this.getClass().getName());
	}

}
