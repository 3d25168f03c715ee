/*
 * Password reset by phone. The user enters a number, requests a code, then submits the number, the
 * code and a new password. Listeners built with this activity handle the two buttons.
 * sendVerificationCode posts the number to the reset-code endpoint, and resetPassword posts all
 * three values to the reset endpoint, each with its own response handler given this activity. The
 * password field starts masked behind an eye-icon toggle.
 */
package cn.belrivel.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class PhoneForgetActivity extends BelrivelActivity {

	EditText phoneInput;

	EditText codeInput;

	EditText passwordInput;

	Button sendCodeButton;

	PhoneHelper phoneHelper;

	private RelativeLayout backLayout;

	private Button confirmButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_window);
		// 手机号码输入框
		phoneInput = (EditText) findViewById(R.id.tv_forget_phone);
		// 验证码输入框
		codeInput = (EditText) findViewById(R.id.tv_forget_code);
		// 密码输入框
		passwordInput = (EditText) findViewById(R.id.et_account_password);
		sendCodeButton = (Button) findViewById(R.id.btn_forget_pick);
		// Puts the code button in its ready state: default label, normal background and clickable.
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setBackgroundResource(R.drawable.account_discover_shapw1);
		sendCodeButton.setClickable(true);
		// sendCodeListener is declared further down, but as a field initializer it is already set
		// when onCreate runs.
		sendCodeButton.setOnClickListener(sendCodeListener);
		confirmButton = (Button) findViewById(R.id.btn_common_commit);
		confirmButton.setOnClickListener(confirmListener);
		backLayout = (RelativeLayout) findViewById(R.id.ll_common_back);
		backLayout.setOnClickListener(new PhoneBackListener(this));
		setupVisibilityToggle();
	}

	private void setupVisibilityToggle() {
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final ImageView image = (ImageView) findViewById(R.id.iv_forcepassword_showpassword);
		image.setOnClickListener(new PhoneEyeToggleListener(this, image));
	}

	private View.OnClickListener sendCodeListener = new SendCodeListener(this);

	private View.OnClickListener confirmListener = new SubmitListener(this);

	final void sendVerificationCode(String phone) {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		SendCodeResponseHandler handler = new SendCodeResponseHandler(this);
		// Any progress indicator is dismissed before posting, so none stays visible while the code
		// request is in flight.
		dismissProgress();
		HttpClient.post(ApiUrls.SEND_RESET_CODE, params, handler);
	}

	final void resetPassword(String phone, String code, String password) {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		params.put("code", code);
		params.put("password", password);
		ResetPasswordResponseHandler handler = new ResetPasswordResponseHandler(
				this);
		// No local checks happen here; the three values are sent exactly as given.
		HttpClient.post(ApiUrls.RESET_PASSWORD, params, handler);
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
