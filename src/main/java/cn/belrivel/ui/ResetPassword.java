/*
 * Screen for setting a new password. Both fields are forced to masked text input, and the toggle
 * icon, submit button and back layout get listener objects. submitReset shows progress and runs
 * ResetPasswordThread off the UI thread, while handler is a ResetHandler built with this activity.
 * resetPassword rewrites the locally stored user with the new password, and showToast replaces the
 * base toast with a custom layout.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.db.UserDb;
import cn.belrivel.util.UserLoader;

import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;

public class ResetPassword extends BelrivelActivity {
	EditText newPasswordField;
	EditText confirmPasswordField;
	private Button submitButton;
	private RelativeLayout backLayout;
	ImageView showPasswordToggle;
	String token = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);

		newPasswordField = (EditText) findViewById(R.id.et_pwd1);
		confirmPasswordField = (EditText) findViewById(R.id.et_pwd2);

		// TYPE_CLASS_TEXT combined with the password variation masks the typed characters.
		newPasswordField
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordField
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		backLayout = (RelativeLayout) findViewById(R.id.rl_return);
		backLayout.setOnClickListener(new ResetBackListener(this));

		submitButton = (Button) findViewById(R.id.bt_confirm);
		submitButton.setOnClickListener(new ResetSubmitListener(this));

		showPasswordToggle = (ImageView) findViewById(R.id.iv_reveal_rp);
		showPasswordToggle.setOnClickListener(new ResetToggleListener(this));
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

	/**
	 * Constructed together with the activity, so it already exists before any thread started by
	 * submitReset runs.
	 */
	Handler handler = new ResetHandler(this);

	final void submitReset() {
		showProgress(this);

		Thread resetPasswordThread = new ResetPasswordThread(this);

		resetPasswordThread.start();
	}

	@Override
	public void showToast(int length, String content) {
		View layout = this.inflateToastView(R.layout.toast_layout);

		TextView text = (TextView) layout.findViewById(R.id.my_toast_text);
		text.setText(content);

		Toast myToast = new Toast(this);
		myToast.setView(layout);
		myToast.setDuration(length);
		myToast.show();
	}

	private View inflateToastView(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(layoutId, null);
	}

	/**
	 * Loads the current user, calls clear on the user database, then saves the same username and
	 * title. The saved password is the text of the confirm field, not the first field. The
	 * database is opened before these steps and closed after them.
	 */
	final void resetPassword() {
		UserLoader ul = new UserLoader(this);

		UsersPo user = ul.loadUser();

		UserDb userDb = new UserDb(this);
		userDb.open();

		userDb.clear();

		userDb.saveUser(user.getUsername(), confirmPasswordField.getText().toString(),
				user.getTitle());

		userDb.close();
	}
}
