/*
 * Phone-binding screen, step one of two according to its title. It reuses the register layout,
 * retitles it, hides the get-code text, and registers smsReceiver for the "Bind_phone" and
 * "Reset_password" broadcasts. The receiver is held from onCreate until onDestroy. Submit and back
 * go to listener objects, bindPhone starts a TieBindTask for the given number, and analytics page
 * tracking is paired between onResume and onPause.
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
import cn.belrivel.util.ActivityHelper;

import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

public class TieSendMessageActivity extends BelrivelActivity {
	EditText phoneField;
	private Button submitButton;
	private View.OnClickListener submitListener = new TieSubmitListener(this);
	private TextView titleView;
	private TextView codeTextView;
	private View.OnClickListener backListener = new TieBackListener(this);
	private RelativeLayout backLayout;
	private BroadcastReceiver smsReceiver = new TieSmsReceiver(this);
	private int retryLimit = 101;
	private ActivityHelper dialogHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the same layout the registration screen uses; bindViews adapts it for binding.
		setContentView(R.layout.register);

		dialogHelper = new ActivityHelper(this);

		bindViews();
		registerSmsReceiver();

	}

	private void bindViews() {
		phoneField = (EditText) findViewById(R.id.et_phone_number);

		submitButton = (Button) findViewById(R.id.bt_submit);
		submitButton.setOnClickListener(submitListener);

		titleView = (TextView) findViewById(R.id.tv_register);
		titleView.setText("绑定手机号码（1/2）");

		codeTextView = (TextView) findViewById(R.id.tv_getcode_layout);

		backLayout = (RelativeLayout) findViewById(R.id.rl_return);
		backLayout.setOnClickListener(backListener);

		// GONE removes the get-code text from the layout so it takes no space, unlike INVISIBLE.
		codeTextView.setVisibility(View.GONE);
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
			// Unregister errors are swallowed so destruction continues.
			unregisterReceiver(smsReceiver);
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes any progress dialog; super then handles the key normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismissProgress();
		}

		return super.onKeyDown(keyCode, event);
	}

	final void bindPhone(String phone) {
		TieBindTask task = new TieBindTask(this, phone);
		task.execute();

	}

	private void registerSmsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Bind_phone");
		filter.addAction("Reset_password");

		registerReceiver(smsReceiver, filter);
	}
}
