/*
 * Password entry screen, reached with a phone number and an "encode" value from the launching
 * intent. It wires a back listener and a confirm listener and masks the password field behind an
 * eye-icon toggle. It also listens for the "Phone_action" broadcast with a PasswordSmsReceiver
 * from onCreate to onDestroy. encode is package-private and can change, so onRestart resets it to
 * the copy kept in encodeString.
 */
package cn.belrivel.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.belrivel.R;
import cn.belrivel.util.AppPrefs;

import com.umeng.analytics.MobclickAgent;

public class PasswordActivity extends BelrivelActivity {

	EditText passwordInput;

	private RelativeLayout backLayout;

	Button confirmButton;

	private AppPrefs helper = new AppPrefs();

	private BroadcastReceiver myReceiver = new PasswordSmsReceiver(this);

	/**
	 * Field initializers run in the constructor, so these listeners and the receiver already exist
	 * when onCreate uses them.
	 */
	private View.OnClickListener clickListener = new PasswordBackListener(this);

	private View.OnClickListener confirmListener = new PasswordConfirmListener(this);

	String phone;
	
	String encode;

	/**
	 * Private copy of the intent's encode value, restored into encode on each restart.
	 */
	private String encodeString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_force_password_window);
		Intent intent = getIntent();
		encode = intent.getStringExtra("encode");
		encodeString = encode;
		phone = intent.getStringExtra("phone");

		passwordInput = (EditText) findViewById(R.id.et_account_password);
		confirmButton = (Button) findViewById(R.id.btn_force_password_confirm);
		backLayout = (RelativeLayout) findViewById(R.id.ll_common_back);
		backLayout.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(confirmListener);
		registerSmsReceiver();
		setupVisibilityToggle();
	}

	private void setupVisibilityToggle() {
		// Starts masked: the text class with the password variation hides the typed characters.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final ImageView image = (ImageView) findViewById(R.id.iv_forcepassword_showpassword);
		image.setOnClickListener(new EyeToggleListener(this, image));
	}

	@Override
	protected void onRestart() {
		// Restored before super.onRestart, so onStart and onResume see the original value.
		encode = encodeString;
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// and that is ignored here.
		try {
			unregisterReceiver(myReceiver);
		} catch (Exception e) {
		}
	}

	private void registerSmsReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Phone_action");
		registerReceiver(myReceiver, intentFilter);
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
