/*
 * Email sign-up form. Submit checks, in order, the network, the email pattern, a password of at
 * least 4 characters, a non-empty nickname and the agreement checkbox, and shows a toast for the
 * first check that fails. When all pass, doSearch runs submit on a background thread behind a
 * cancelable progress dialog. submit calls Api.regist, and on success stores the credentials
 * locally, records password login in preferences and returns email, password and title to the
 * caller. Errors travel through the shared message field, which doSearch forwards to
 * MessageHandler.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.Result;
import cn.belrivel.data.UserDbAdapter;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistEmail extends BelrivelActivity {
	private EditText email;
	private EditText password;
	private EditText title;
	private CheckBox checkbox;
	private TextView privacy;
	private Button submit;
	/**
	 * Holds the latest Api.regist response; it is replaced by a local Result with state 2 when the
	 * call returns null.
	 */
	private Result po;
	private ProgressDialog progressDialog = null;
	private ShowToast st;
	/**
	 * Written by submit on the worker thread and read by doSearch after submit returns; an empty
	 * string means nothing to report.
	 */
	private String message = "";
	/**
	 * Wraps ShowToast; doSearch sends it Messages whose obj is the text to display.
	 */
	private MessageHandler messageHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_email);
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);

		email = (EditText) findViewById(R.id.email);
		
		password = (EditText) findViewById(R.id.password);

		checkbox = (CheckBox) findViewById(R.id.checkBox1);
		
		title = (EditText) findViewById(R.id.title);

		privacy = (TextView) findViewById(R.id.privacy);
		// The privacy link opens a page in whatever app handles ACTION_VIEW.
		privacy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.cookbook.example/html/privacy.html");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NetTool netTool = new NetTool();
				if (netTool.networkAvaliable(RegistEmail.this)) {
					if (isEmail(email.getText().toString())) {
						// The length must be greater than 3: "abc" is rejected and "abcd" is
						// accepted.
						if (password.getText().toString().length() > 3) {
							if (title.getText().toString().length() > 0) {
								if (checkbox.isChecked()) {
									doSearch();
								} else {
									showToast("请同意《用户协议》相关条款");
								}
							} else {
								showToast("呢称不能为空");
							}
						} else {
							showToast("密码长度最少4个字符");
						}
					} else {
						showToast("邮箱格式错误！");
					}
				} else {
					showToast("系统无法连接网络");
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

	private void doSearch() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取显示内容...",
				true);
		progressDialog.setCancelable(true);

		new Thread() {
			public void run() {
				try {
					// Reset on each attempt so that an error from an earlier submit is not shown
					// again.
					message = "";
					submit();
				} catch (Exception e) {
					message = "网络异常，请重试";
					e.printStackTrace();
				}
				progressDialog.dismiss();

				// A successful submit leaves message empty, so no toast is sent.
				if (message != null && message.length() > 0) {
					Message msg = new Message();
					msg.obj = message;
					messageHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	// Runs on a worker thread; user-facing errors go through message
	private void submit() {
		try {
			String emailString = email.getText().toString();
			String passwordString = password.getText().toString();
			String titleString = title.getText().toString();
			Api api = new Api();
			po = api.regist(emailString, passwordString, titleString);
			// A null response is treated as no connection. State 2 matches neither branch below,
			// so only this message is reported.
			if (po == null) {
				po = new Result();
				po.setState(2);
				message = "系统无法连接网络";
			}
			

			// State 1 means success and state 0 means the server rejected the request with its own
			// message. Any other state keeps whatever message was already set.
			if (po.getState() == 1) {
				Intent it = new Intent();
				it.putExtra("title", titleString);
				it.putExtra("email", emailString);
				it.putExtra("password", passwordString);
				
				// Stores the credentials in the local user table; open must come before the
				// insert, and closeclose releases the table afterwards.
				UserDbAdapter adapter = new UserDbAdapter(this);
				adapter.open();
				adapter.insertContent(emailString, passwordString, titleString);
				adapter.closeclose();
				
				SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
				// PASSWORD becomes the current login type and is also added through
				// addAuthorizeType.
				sharedPreferencesUtil.saveLoginType(this, sharedPreferencesUtil.PASSWORD);
				sharedPreferencesUtil.addAuthorizeType(this, sharedPreferencesUtil.PASSWORD);
				
				setResult(RESULT_OK, it);
				finish();
			} else if (po.getState() == 0) {
				message = po.getMessage();
			}

		} catch (Exception e) {
			message = "网络异常，请重试";
			e.printStackTrace();
		}
	}

	private boolean isEmail(String line) {
		Pattern p = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = p.matcher(line);
		return m.matches();
	}
}
