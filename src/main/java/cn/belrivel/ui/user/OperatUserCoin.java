/*
 * Shows a coin menu for the user named by the "uid" intent extra. It binds the back, coin and log
 * text views and attaches a listener to each, passing this activity so the listeners can reach its
 * state.
 */
package cn.belrivel.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.ui.BelrivelActivity;

public class OperatUserCoin extends BelrivelActivity {

	private TextView backView;
	private TextView coinView;
	private TextView historyView;

	String operationType;

	/**
	 * Package-private, so classes in the same package, such as the listeners, can read it; it
	 * stays null if the extra is absent.
	 */
	String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operat_user_coin);

		Intent intent = getIntent();
		userId = intent.getStringExtra("uid");
		bindViews();

		backView.setOnClickListener(new OperatUserCoinBackClickListener(this));
		coinView.setOnClickListener(new OperatUserCoinCoinClickListener(this));
		historyView.setOnClickListener(new OperatUserCoinLogClickListener(this));
		
	}

	private void bindViews() {

		backView = (TextView) findViewById(R.id.cancel);
		coinView = (TextView) findViewById(R.id.coin);
		historyView=(TextView) findViewById(R.id.log_btn);
	}

}
