/*
 * Email-and-password login screen. It binds the two inputs plus a commit button and a register
 * button, each handled by a listener built with this activity. login() posts the credentials as
 * form fields to the email-login endpoint through a LoginResponseHandler, and runLoginTask()
 * starts a LoginTask on this activity. When a screen started with request code 3 returns success,
 * it starts a cache sync, passes the returned title back to its own caller and closes. Resume and
 * pause report page start and end to both analytics libraries.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import cn.belrivel.R;
import cn.belrivel.http.ApiUrls;
import cn.belrivel.http.HttpClient;
import cn.belrivel.bean.NewUserPo;
import cn.belrivel.task.CacheSyncTask;
import cn.belrivel.util.LocalCacheManager;

import com.loopj.android.http.RequestParams;
import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

public class LoginEmail extends BelrivelActivity {

	public static String scopes = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
    public static String appId = "YOUR_QQ_APP_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_email);
		usernameInput = (EditText) findViewById(R.id.et_account_username);
		passwordInput = (EditText) findViewById(R.id.et_account_password);
		loginButton = (Button) findViewById(R.id.btn_common_commit);
		loginButton.setOnClickListener(new LoginButtonListener(this));
		registerButton = (Button) findViewById(R.id.btn_account_regist);
		registerButton.setOnClickListener(new RegisterButtonListener(this));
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
	}
    
	// 请求过程
	final void login(String username, String password) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		// The handler receives this activity along with the same username and password that the
		// request sends.
		LoginResponseHandler handler = new LoginResponseHandler(this,username,password);
		HttpClient.post(ApiUrls.EMAIL_LOGIN, params, handler);
	}

	final void runLoginTask() {
		LoginTask loginTask = new LoginTask(this);
		loginTask.execute();
	}
	
	/**
	 * Request code that onActivityResult matches. A sub-screen must be started with this value for
	 * its result to be handled.
	 */
	private final int REQUEST_LOGIN = 3;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 空的判断，有需要在添加
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the sub-screen started with REQUEST_LOGIN is handled here, and a successful result
		// must carry a non-null intent.
		if (RESULT_OK == resultCode && REQUEST_LOGIN == requestCode) {
			// The sync uses this activity as its context and starts before finish() closes the
			// screen.
			new CacheSyncTask(this).start();

			String title = intent.getStringExtra("title");

			Intent returnIntent = new Intent();
			returnIntent.putExtra("title", title);
			// Sent as an int extra, so a reader must use getIntExtra. The title is null when the
			// returned intent carries none.
			returnIntent.putExtra("enabled", 1);
			setResult(RESULT_OK, returnIntent);
			finish();
		}

	}

	/**
	 * Package-private, so other classes in cn.belrivel.ui can read the typed values.
	 */
	EditText usernameInput;
	EditText passwordInput;

	private Button loginButton;

	private Button registerButton;

	NewUserPo newUser;
	LocalCacheManager loginHelper = new LocalCacheManager();

}
