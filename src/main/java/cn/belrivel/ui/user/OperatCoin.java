/*
 * Shows a form for adding coins to a user or deducting them, using the "type" and "uid" extras
 * from the launching intent. onCreate binds the views and sets the add or deduct wording from the
 * type. It then starts an init task with this activity and attaches the cancel and confirm
 * listeners, each of which receives this activity.
 */
package cn.belrivel.ui.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.ToastHandler;
import cn.belrivel.util.LocalCacheManager;
import cn.belrivel.util.ActivityHelper;

public class OperatCoin extends BelrivelActivity {

	private TextView titleView;
	private TextView cancelView;

	private Button confirmButton;

	/**
	 * Must not be null, because bindViews calls equals on it; a missing "type" extra throws there.
	 */
	String operationType;

	UserWeiboPo userWeibo;
	String userId;
	EditText coinEditText;
	private TextView amountLabel;
	EditText reasonEditText;
	LocalCacheManager coinHelper = new LocalCacheManager();
	ToastHandler dataClient = null;
	private ActivityHelper contextHelper;
	/**
	 * A new task is built on every startTask call, because an AsyncTask instance can be executed
	 * only once.
	 */
	private AsyncTask<Integer, Integer, String> submitTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operat_coin_layout);
		contextHelper = new ActivityHelper(this);
		dataClient = new ToastHandler(contextHelper);
		Intent intent = getIntent();
		operationType = intent.getStringExtra("type");
		userId = intent.getStringExtra("uid");
		bindViews();
		// The task is started after bindViews, so the views and the type-dependent labels are
		// already set when it begins.
		startTask();

		cancelView.setOnClickListener(new OperatCoinCancelClickListener(this));

		confirmButton.setOnClickListener(new OperatCoinConfirmClickListener(this));
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.title_text);
		cancelView = (TextView) findViewById(R.id.cancel);
		confirmButton = (Button) findViewById(R.id.send_btn);

		coinEditText = (EditText) findViewById(R.id.coin);
		amountLabel = (TextView) findViewById(R.id.amount_text);
		reasonEditText = (EditText) findViewById(R.id.add_note);

		// Only the exact value "add" selects the adding wording; every other value, including
		// misspellings, falls through to the deducting wording.
		if (operationType.equals("add")) {
			titleView.setText("给TA增加厨币");
			amountLabel.setText("增加厨币");
		} else {
			titleView.setText("扣除TA的厨币");
			amountLabel.setText("扣除厨币");
		}
	}

	private void startTask() {
		submitTask = new OperatCoinInitTask(this);
		submitTask.execute();
	}

}
