/*
 * Offers two choices in a dialog and starts OperatCoin for the activity's userId, with the "type"
 * extra set to "add" or "deduct".
 */
package cn.belrivel.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/** OperatUserCoin's "coin": asks whether to add or deduct, then opens OperatCoin for that user. */
class OperatUserCoinCoinClickListener implements View.OnClickListener {
	private final OperatUserCoin activity;

	OperatUserCoinCoinClickListener(OperatUserCoin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setItems(new String[] {"增加厨币", "扣除厨币"},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the chosen item: 0 (the first, 增加厨币) gives "add",
						// and any other index gives "deduct".
						activity.startActivity(new Intent(activity, OperatCoin.class).putExtra("uid", activity.userId)
								.putExtra("type", which == 0 ? "add" : "deduct"));
					}
				}).show();
	}
}
