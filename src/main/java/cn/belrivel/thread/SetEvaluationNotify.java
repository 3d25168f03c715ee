/*
 * Runs after a vote: adds one to the good or bad count of the activity's EvaluationPo and rewrites
 * the matching button label.
 */
package cn.belrivel.thread;

import android.widget.Button;

import cn.belrivel.R;
import cn.belrivel.bean.EvaluationPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.ContentInterface;

public class SetEvaluationNotify implements Runnable {

	private String type;
	private BelrivelActivity active;

	public SetEvaluationNotify(String type, BelrivelActivity active) {
		this.type = type;
		this.active = active;
	}

	@Override
	public void run() {
		ContentInterface view = (ContentInterface) this.active;
		EvaluationPo po = view.getEpo();
		// Only "1" counts as good; any other type counts as bad, e.g. "2" with bad at 4 sets 5 and
		// shows 烂(5).
		if (type.equals("1")) {
			po.setGood(po.getGood() + 1);
			Button good = (Button) active.findViewById(R.id.good);
			good.setText("赞(" + po.getGood() + ")");
		} else {
			po.setBad(po.getBad() + 1);
			Button bad = (Button) active.findViewById(R.id.bad);
			bad.setText("烂(" + po.getBad() + ")");
		}
	}

}
