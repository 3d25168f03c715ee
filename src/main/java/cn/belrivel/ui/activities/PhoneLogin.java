/*
 * Logs a user in with a phone number and password. onCreate fills in the number from the "phone"
 * extra, focuses the password field and wires the register link, back button, show-password toggle
 * and login button. login posts the credentials. On status "000" it saves the reply and session
 * flags through LocalCacheManager, copies uid and nickname into GloableParams, sends the push
 * alias with the uid to the push-register endpoint and closes the screen. fetchUserInfo is a
 * separate background lookup that fills GloableParams from the stored uid.
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.NewUserPo;
import cn.belrivel.bean.UserPo;
import cn.belrivel.ui.RegisterActivity;
import cn.belrivel.getui.GetuiHelper;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.CookFriendApi;
import cn.belrivel.http.HttpClient;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.GloableParams;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.LocalCacheManager;
import cn.belrivel.util.PushAliasHelper;
import cn.belrivel.util.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PhoneLogin extends BelrivelActivity {

	private RelativeLayout backLayout;
	private TextView registerText;
	EditText phoneInput;
	EditText passwordInput;
	private Button loginButton;
	NewUserPo userInfo;
	LocalCacheManager textUtil = new LocalCacheManager();
	/**
	 * Alias read from PushAliasHelper in onCreate, before any login can start. registerPush sends
	 * it after a successful login.
	 */
	String pushKey = "";
	CookFriendApi httpHelper = new CookFriendApi();
	GetuiHelper pushHelper = new GetuiHelper();
	private String phone = "";
	
	private View.OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.register:
				Intent rint = new Intent();
				rint.setClass(PhoneLogin.this, RegisterActivity.class);
				startActivity(rint);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_login);
		backLayout = (RelativeLayout) findViewById(R.id.back_button);
		// 初始化推送
		pushKey = new PushAliasHelper().getAlias();
		backLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		phone = getIntent().getStringExtra("phone");
		phoneInput = (EditText)findViewById(R.id.phone_Input);
		registerText = (TextView)findViewById(R.id.register);
		registerText.setOnClickListener(clickListener);
		// The field is filled in only with a non-empty number, so a missing extra leaves it as the
		// layout defines it.
		if(null != phone && phone.length() > 0){
			phoneInput.setText(phone);
		}
		passwordInput = (EditText) findViewById(R.id.password_InputiP);
		// 焦点选中passwordInput
		passwordInput.setFocusable(true);
		passwordInput.setFocusableInTouchMode(true);
		passwordInput.requestFocus();
		loginButton = (Button) findViewById(R.id.login_Button);
		// Keeping the button unfocusable lets the password field keep the focus requested above.
		loginButton.setFocusable(false);
		loginButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String username = phoneInput.getText().toString();
				String password = passwordInput.getText().toString();
				// Both fields are checked before any request is sent. Each empty field shows its
				// own toast and ends the click.
				if (TextUtils.isEmpty(username)) {
					ToastUtil.show("请输入手机号码");
					return;
				}
				if (TextUtils.isEmpty(password)) {
					ToastUtil.show("请输入密码");
					return;
				}
				login(username, password);
			}
		});
		initPasswordField();// 调整密码显示
	}

	// 调整密码显示、输入
	private void initPasswordField() {
		// The field starts masked. The selected state of the eye image follows the mode:
		// unselected means masked text, selected means visible text.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final ImageView showPwdImage = (ImageView) findViewById(R.id.show_pwd);
		showPwdImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After each change of input type, the caret is moved to the end of the existing
				// text. Empty text is skipped.
				if (showPwdImage.isSelected()) {
					showPwdImage.setSelected(false);
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					String pwdtext = passwordInput.getText().toString();
					if (pwdtext != null && pwdtext.length() > 0) {
						passwordInput.setSelection(pwdtext.length());
					}

				} else {
					showPwdImage.setSelected(true);
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					String pwdtext = passwordInput.getText().toString();
					if (pwdtext != null && pwdtext.length() > 0) {
						passwordInput.setSelection(pwdtext.length());
					}
				}
			}
		});
	}

	/**
	 * Sends mobile and password as POST parameters to LOGIN_URL. The reply handler decides success
	 * from the "status" field of the body, not from the HTTP result alone.
	 */
	final void login(final String username, final String password) {
		RequestParams params = new RequestParams();
		params.put("mobile", username);
		params.put("password", password);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				String yc;
				JSONObject jsonObject = null;
				UserPo userPo = null;
				try {
					// The reply is parsed twice: as a raw JSONObject for the status field and into
					// a UserPo for the user fields. A malformed body throws JSONException and ends
					// in the failure toast.
					jsonObject = new JSONObject(content);
					userPo = JsonToObject.vertifyLogin(content);
					yc = jsonObject.getString("status");
					if ("000".equals(yc)) {
						// On success the raw reply is cached, the local path is reset and that
						// path cached, the global uid and nickname are set and the terminal-login
						// flag is stored as "true". All of this happens before the push
						// registration and finish.
						textUtil.setCachedJson(content);
						textUtil.setDefaultLocalPath("");
						textUtil.setCachedJsonPP(textUtil.getLocalPath());
						GloableParams.uid = userPo.getUserId();
						GloableParams.nickname = userPo.getNickname();
						textUtil.setTerminalLogin("true");
						registerPush(pushKey, userPo.getUserId());
						finish();
					} else if ("1001".equals(yc)) {
						// Status "1001" has its own toast. Every other status, and any transport
						// failure in onFailure, gets the generic login-failed toast.
						ToastUtil.show("用户名或者密码为空");
						return;
					} else {
						ToastUtil.show("登录失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show("登录失败");
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.show("登录失败");
			}
		};
		HttpClient.post(ApiUrls.LOGIN_URL,
				params, responseHandler);
	}

	/**
	 * Sends the push alias and uid as GET parameters. Both success overloads only log the reply,
	 * and no failure callback is overridden.
	 */
	final void registerPush(String pushKey, String uid) {
		RequestParams params = new RequestParams();
		params.put("pushkey", pushKey);
		params.put("uid", uid);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("GetuiRegister", content);
			}
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.e("arg1:" + arg1, "arg0:" + arg0);
			}
		};
		HttpClient.get(ApiUrls.PUSH_REGISTER_URL, params,
				responseHandler);
	}

	/**
	 * Looks up the user for GloableParams.uid on a background thread. Back on the UI thread it
	 * toasts the count and copies the first entry's id and nickname into GloableParams. An empty
	 * list leaves them untouched, and a null result would throw at result.size().
	 */
	final void fetchUserInfo() {
		AsyncTask<String, Void, List<UserPo>> task = new AsyncTask<String, Void, List<UserPo>>() {

			@Override
			protected void onPostExecute(List<UserPo> result) {
				super.onPostExecute(result);
				ToastUtil.show("获取用户信息：" + result.size());
				UserPo userpo = null;
				if (result.size() > 0) {
					userpo = result.get(0);
					GloableParams.uid = userpo.getUserId();
					GloableParams.nickname = userpo.getNickname();
				}
			}

			@Override
			protected List<UserPo> doInBackground(String... params) {
				List<UserPo> list = null;
				list = httpHelper.fetchUserInfo(GloableParams.uid);
				return list;
			}
		};
		// The task ignores its arguments, so an empty array is passed.
		task.execute(new String[0]);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
