/*
 * Writes the good count of a fetched EvaluationPo into the R.id.likenum text view;
 * RecEvaluationThread posts it through onReceived.
 */
package cn.belrivel.thread;

import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.EvaluationPo;
import cn.belrivel.ui.BelrivelActivity;

public class RecEvaluationNotify implements Runnable {

	private EvaluationPo po;

	private BelrivelActivity active;

	public RecEvaluationNotify(EvaluationPo po, BelrivelActivity active) {
		this.po = po;
		this.active = active;

	}

	@Override
	public void run() {
		if (po != null && po.getGood() != null) {

			TextView likenum = (TextView) active.findViewById(R.id.likenum);
			// Appending an empty string makes the argument a CharSequence, so setText shows the
			// number as text.
			likenum.setText(po.getGood() + "");

		}
	}
}
