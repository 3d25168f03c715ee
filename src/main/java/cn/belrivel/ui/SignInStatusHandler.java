package cn.belrivel.ui;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cn.belrivel.bean.SignInDataBean;

/**
 * The answer to MarkActivity's sign-in status request: state 200 fills the signed dates of the
 * grid, the signed days and the remind switch; any other answer leaves the screen as it is.
 */
class SignInStatusHandler extends AsyncHttpResponseHandler {
	private final MarkActivity activity;

	SignInStatusHandler(MarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		SignInDataBean bean = parse(content);
		if (bean == null || !"200".equals(bean.getState()) || bean.getDatelist() == null) {
			return;
		}
		activity.signInDates.clear();
		activity.signInDates.addAll(bean.getDatelist());
		activity.markAdapter.notifyDataSetChanged();
		activity.remindToggle.setChecked(bean.getIsOpen() == 1);
		activity.updateSignInStatus(bean.getDatelist(), bean.getDays());
	}

	/** A sign-in answer as its bean, or null when it is no JSON object. */
	static SignInDataBean parse(String content) {
		try {
			return new Gson().fromJson(content, SignInDataBean.class);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
