/*
 * Last step of setting a password: it reads the mobile number and verification code passed in the
 * intent, and the confirm button's listener drives validateInput and resetPassword. resetPassword
 * posts mobile, code and the given password to the set-password URL and leaves the reply to
 * ResetPasswordCallback.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class BindPassword extends BelrivelActivity {
	private RelativeLayout backLayout;
	private TextView titleText;
	
	private Button confirmButton;
	
	EditText passwordInput;
	
	private String mobile;
	private String code;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		
		Intent i = getIntent();
		// Both extras are read once here and reused by every resetPassword call.
		mobile = i.getStringExtra("mobile");
		code = i.getStringExtra("code");
		
		titleText = (TextView) findViewById(R.id.switch_title);
		titleText.setText("设置密码");
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new BindPasswordBackListener(this));
		
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setText("确定");
		
		passwordInput = (EditText) findViewById(R.id.password_input);
		confirmButton.setOnClickListener(new BindPasswordConfirmListener(this));
		
	}
	
	/**
	 * Sends whatever password it is given; any checking happens before this is called.
	 */
	final void resetPassword(String password) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("password", password);
		ResetPasswordCallback responseHandler = new ResetPasswordCallback(this);
		HttpClient.post(ApiUrls.SET_PASSWORD_URL, params, responseHandler);
	}
	
	final void validateInput() {
		new PasswordCheckTask(this).execute();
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
