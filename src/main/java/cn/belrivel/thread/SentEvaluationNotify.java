package cn.belrivel.thread;

import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.EvaluationPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.ContentInterface;

/**
 * Passed to BelrivelActivity.onReceived after an evaluation; adds one to the good count and shows it
 * in likenum.
 */
public class SentEvaluationNotify implements Runnable {

	private BelrivelActivity active;

	public SentEvaluationNotify(BelrivelActivity active) {
		this.active = active;
	}

	@Override
	public void run() {
		ContentInterface view = (ContentInterface) this.active;
		EvaluationPo po = view.getEpo();
		// The count is bumped locally rather than read back from the server.
		po.setGood(po.getGood() + 1);
		TextView likenum = (TextView) active.findViewById(R.id.likenum);
		likenum.setText("" + po.getGood());
	}

}
