package cn.belrivel.ui.user;

import android.view.View;

import cn.belrivel.api.Constant;
import cn.belrivel.bean.Result;
import cn.belrivel.http.HttpClient;
import cn.belrivel.util.JsonToObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * OperatCoin's "send": an empty amount is refused; otherwise the coin record (the amount, its type
 * and the note) goes to the server, and only its "done" answer (state 1) closes the screen.
 */
class OperatCoinConfirmClickListener implements View.OnClickListener {
	private final OperatCoin activity;

	OperatCoinConfirmClickListener(OperatCoin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String coin = activity.coinEditText.getText().toString().trim();
		if (coin.length() == 0) {
			activity.showToast("请输入厨币数量");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", activity.userId);
		params.put("coin", coin);
		params.put("type", activity.operationType);
		params.put("note", activity.reasonEditText.getText().toString().trim());
		HttpClient.post(Constant.INSERTCOINRECORD, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String json) {
				Result result = JsonToObject.jsonToNewResult(json);
				if (result != null && result.getState() == 1) {
					activity.showToast("操作成功");
					activity.finish();
				} else {
					activity.showToast(result == null ? "操作失败" : result.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				activity.showToast("无法连接网络");
			}
		});
	}
}
