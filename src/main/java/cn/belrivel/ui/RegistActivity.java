/*
 * Takes a phone number, asks the server to send a registration code to it, and opens
 * VerificationActivity when the server accepts. A Next click checks the length and calls
 * getEncode, which posts the number and handles the reply in an async handler that shows and
 * dismisses the progress dialog. The login link starts LoginActivity for a result, and a
 * successful login passes RESULT_OK back to this screen's caller. A broadcast receiver registered
 * in onCreate and unregistered in onDestroy closes the screen when either of its two actions
 * arrives.
 */
package cn.belrivel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.api.ApiNew;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.Result;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.ShowToast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

public class RegistActivity extends BelrivelActivity {

	private RelativeLayout backlayout;
	private Button nextBtn;
	private EditText phoneedit;

	private ShowToast st;
	private TextView loginTextView;
	/**
	 * Request code for LoginActivity; onActivityResult acts only on results that carry this code.
	 */
	private final int LOGIN = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_regist);
		st = new ShowToast(this);
		init();
		registerBoradcastReceiver();
	}

	private void init() {
		phoneedit = (EditText) findViewById(R.id.phone);
		nextBtn = (Button) findViewById(R.id.next);
		nextBtn.setOnClickListener(nextListener);
		loginTextView = (TextView) findViewById(R.id.login);
		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(backLayoutListener);
		loginTextView.setOnClickListener(loginListener);
	}

	private View.OnClickListener nextListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

			// Only the length is checked, so any 11-character text goes to the server, digits or
			// not; any other length shows a toast and sends nothing.
			if (phoneedit.getText().toString().length() == 11) {
				getEncode(phoneedit.getText().toString());
			} else {
				Toast.makeText(RegistActivity.this, "手机号码有误", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private View.OnClickListener backLayoutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private View.OnClickListener loginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(RegistActivity.this, LoginActivity.class);
			RegistActivity.this.startActivityForResult(i, LOGIN);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Both agents get matching resume and pause calls, so each visible period is bracketed on
		// both.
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
		// Unregistering a receiver that is not registered throws, so any exception here is ignored
		// and destruction still completes.
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, not key repeats, dismisses the progress dialog; the default
		// handling still runs afterwards, and it normally finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dismissProgress();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled logins are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == LOGIN) {
			// A missing "enabled" extra reads as 0 and counts as a failed login; 1 is success, and
			// any other value is reported as a network problem.
			int enabled = data.getIntExtra("enabled", 0);
			if (enabled == 1) {
				Intent intent = new Intent();
				// An empty intent with RESULT_OK passes the successful login on to the caller, and
				// this screen closes.
				RegistActivity.this.setResult(RESULT_OK, intent);
				RegistActivity.this.finish();
			} else if (enabled == 0) {
				st.showToast("帐号或密码错误。");
			} else {
				st.showToast("系统无法连接网络");
			}
		}
	}

	private void getEncode(String phone) {

		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showProgress(RegistActivity.this);
			}

			@Override
			public void onSuccess(String result) {
				dismissProgress();
				// A null or empty body only clears the progress dialog.
				if (result != null && result.length() != 0) {
					Result resultPo = null;
					resultPo = JsonToObject.jsonToNewResult(result);
					// State 1 opens the verification screen, any other state shows the server's
					// message, and a reply that does not parse (null resultPo) shows nothing.
					if (resultPo != null && resultPo.getState() == 1) {
						Intent intent = new Intent();
						// The number is read from the field again when the reply arrives; the
						// phone argument is not used here.
						intent.putExtra("phone", phoneedit.getText().toString());
						intent.setClass(RegistActivity.this,
								VerificationActivity.class);
						startActivity(intent);
					} else if (resultPo != null) {
						Toast.makeText(RegistActivity.this,
								resultPo.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Every HTTP or connection failure ends in the same generic toast, and the error
				// details are not shown.
				dismissProgress();
				super.onFailure(error, content);
				Toast.makeText(RegistActivity.this, "网络连接有误",
						Toast.LENGTH_SHORT).show();
			}
		};
		// This clears any dialog still open before onStart shows a new one for this request.
		dismissProgress();
		ApiNew.post(Constant.SEND_MOBILE_REGISTER_CODE, params,
				responseHandler);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both actions have the same effect: the screen closes.
			if (action.equals("Phone_action")) {
				RegistActivity.this.finish();
			}
			if (action.equals("Phone_login")) {
				RegistActivity.this.finish();
			}
		}
	};

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("Phone_action");
		myIntentFilter.addAction("Phone_login");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

}
