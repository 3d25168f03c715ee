/*
 * Shows a recipe's good and bad evaluation counts on the R.id.good and R.id.bad buttons, using the
 * EvaluationPo fetched by GetEvaluationThread.
 */
package cn.belrivel.thread;

import android.widget.Button;

import cn.belrivel.R;
import cn.belrivel.bean.EvaluationPo;
import cn.belrivel.ui.BelrivelActivity;

public class GetEvaluationNotify implements Runnable {

	private EvaluationPo po;

	private BelrivelActivity active;

	public GetEvaluationNotify(EvaluationPo po, BelrivelActivity active) {
		this.po = po;
		this.active = active;

	}

	@Override
	public void run() {
		// A null po or a null good count leaves both buttons unchanged.
		if (po != null && po.getGood() != null) {

			Button good = (Button) active.findViewById(R.id.good);
			good.setText("赞(" + po.getGood() + ")");

			Button bad = (Button) active.findViewById(R.id.bad);
			bad.setText("烂(" + po.getBad() + ")");
		}
	}
}
