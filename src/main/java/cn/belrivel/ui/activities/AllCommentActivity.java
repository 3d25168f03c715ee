/*
 * Shows all comments for one item and posts new comments or replies to them. The item id, its type
 * and the author id come from the launch intent, and doSearch reloads the full list into
 * commentPos, which the adapter uses. Sending needs a logged-in user. It first posts the text to a
 * compliance check on a background task, and only if that returns code 0 does SendTask submit it
 * and reload the list. setClick turns the next send into a reply by setting targetuserid and
 * replyid, and SendTask clears them again.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.VerifyResponseBean;
import cn.belrivel.http.Api;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.manager.LoginManager;
import cn.belrivel.model.NewCommentBean;
import cn.belrivel.model.NewCommentPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.adapter.AllCommentAdapter;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.yumifun.TrackHelper;
import cn.belrivel.view.refreshlistview.XListView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部评论
 */
public class AllCommentActivity extends BelrivelActivity implements XListView.IXListViewListener {
	private EditText commentEdit;
	private UsersPo usersPo;
	private XListView listView;
	private AllCommentAdapter adapter;
	/**
	 * Handed to the adapter; doSearch clears and refills this same list.
	 */
	private List<NewCommentPo> commentPos = new ArrayList<NewCommentPo>();
	private Api api = new Api();
	private TextView send, title;
	/**
	 * Empty means a top-level comment; setClick fills it with the id of the user being replied to.
	 */
	private String targetuserid = "";
	private String id, type, autorId = "";
	/**
	 * Id of the comment being replied to; set and reset together with targetuserid.
	 */
	private String replyid = "";
	private RelativeLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_comment_activity);
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		autorId = getIntent().getStringExtra("autorId");
		adapter = new AllCommentAdapter(this, commentPos, autorId, type);
		listView = (XListView) findViewById(R.id.refreshable_view);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a touch-driven scroll calls the adapter's setViewGone; flings and idle
				// states do not.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					adapter.setViewGone();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		commentEdit = (EditText) findViewById(R.id.et_comment);
		// Focuses the input and asks for the soft keyboard as soon as the screen opens.
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.showSoftInput(commentEdit, 0);
		title = (TextView) findViewById(R.id.intitle);
		backLayout = (RelativeLayout) findViewById(R.id.backlayout);

		send = (TextView) findViewById(R.id.tv_send_comment);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user is read at click time, so a tap after logging in sends the comment.
				usersPo = BelrivelUserManager.getInstance().getUserInfo();
				if (usersPo != null) {
					deliverComment(targetuserid);
				} else {
					LoginManager.startLogin(AllCommentActivity.this);
				}
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		doSearch();
		// 统计查看评论
		TrackHelper.track("recipedetails_comments_view");
	}

	/**
	 * 点击回复
	 */
	public void setClick(NewCommentPo t) {
		usersPo = BelrivelUserManager.getInstance().getUserInfo();
		if (usersPo != null) {
			// Tapping one's own comment does not start a reply; the input resets to a plain
			// comment instead.
			if (!usersPo.getId().equals(t.getUserid())) {
				commentEdit.setHint(StringUtil.format(R.string.format_s_replay_comment, t.getUsername()));
				targetuserid = t.getUserid();
				replyid = t.getId();
				commentEdit.setFocusable(true);
			} else {
				replyid = "";
				targetuserid = "";
				commentEdit.setHint(R.string.comment_input_tip);
				commentEdit.setFocusable(true);
			}

		} else {
			LoginManager.startLogin(AllCommentActivity.this);
		}
	}
	
	/**
	 * 发表评论
	 */
	private void deliverComment(final String tid){
		final String contents = commentEdit.getText().toString();
		// Whitespace-only text is rejected, but non-blank text is sent untrimmed.
		if (contents.trim().length() > 0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("text", contents);
			map.put("source", "食话");
			new AsyncTask<Map, Integer, String>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showProgress(AllCommentActivity.this);
				}

				@Override
				protected String doInBackground(Map... params) {
					// Runs off the main thread; the returned string is either "cancel", "timeout"
					// or the JSON response.
					return new Api().post(params[0], "http://api.recipes.example/pub/check/text/is/compliance");
				}

				@Override
				protected void onPostExecute(String result) {
					dismissLoading();
					if (result.equals("cancel")) {
						showToast(Toast.LENGTH_SHORT, "操作已取消！");
					} else if (result.equals("timeout")) {
						showToast(Toast.LENGTH_SHORT, "网络连接失败！");
					} else {
						try {
							Gson gson = new Gson();
							VerifyResponseBean verifyResponseBean = gson.fromJson(result, VerifyResponseBean.class);
							// Code 0 means the text passed; replyid is read from the field at this
							// point, while tid was captured when send was tapped.
							if (verifyResponseBean != null && verifyResponseBean.getCode() == 0) {
								// Argument order must match params[0] to params[4] in
								// SendTask.doInBackground.
								new SendTask().execute(id, tid, replyid, contents, type);
							} else {
								if (verifyResponseBean.getMsg() != null) {
									ToastUtil.show(verifyResponseBean.getMsg());
								}
							}
						} catch (Exception e) {
							// Any exception while parsing the response or reading its message ends
							// in a generic retry toast.
							showToast(Toast.LENGTH_SHORT, "失败请重试");
						}
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
		} else {
			ToastUtil.show(R.string.comment_can_not_empty);
		}
	}
	
	/**
	 * Submits the comment in the background, then resets the reply state and reloads on the main
	 * thread.
	 */
	private class SendTask extends AsyncTask<String, String, Result> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(AllCommentActivity.this);
		}

		@Override
		protected Result doInBackground(String... params) {
			return api.reicpeAllCommentDeliver(AllCommentActivity.this, params[0], params[1], params[2], params[3], params[4]);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			dismissProgress();
			// The reply target is reset even when the request returns null, so the next send is a
			// top-level comment.
			commentEdit.setHint(getString(R.string.comment_input_tip));
			targetuserid = "";
			replyid = "";
			// A null result keeps the typed text and skips the reload.
			if (result != null) {
				ToastUtil.show(result.getMessage());
				doSearch();
				listView.setSelection(0);
				commentEdit.setText("");
			}
		}
	}

	/**
	 * 获取评论列表
	 */
	private void doSearch() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("type", type);
		HttpRequestUtils.post("http://api.recipes.example/public/getCommentList.shtml", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showProgress(AllCommentActivity.this);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				dismissProgress();
				// Empty responses and non-"200" states leave the current list untouched.
				if (result == null || result.length() <= 0) {
					return;
				}
				NewCommentBean commentBean = JsonToObject.jsonToNewCommentBean(result);
				if (commentBean == null || !commentBean.getState().equals("200")) {
					return;
				}
				commentPos.clear();
				commentPos.addAll(commentBean.getList());
				// The title, the adapter refresh and the broadcast happen only when at least one
				// comment came back. Example: 3 comments set the title through
				// format_d_all_comment with 3 and send "recipe_collection_comment_update".
				if (commentPos.size() > 0) {
					title.setText(StringUtil.format(R.string.format_d_all_comment, commentPos.size()));
					adapter.notifyDataSetChanged();
					sendBroadcast(new Intent("recipe_collection_comment_update"));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissProgress();
			}

			@Override
			public void onFinish() {
				// Skips refocusing the input once the activity is closing.
				if (isFinishing()) {
					return;
				}
				commentEdit.setFocusable(true);
				commentEdit.setFocusableInTouchMode(true);
				commentEdit.requestFocus();
			}
		});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Neither pull gesture fetches data; both only stop the indicators through onLoad.
		onLoad();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		onLoad();
	}

	/**
	 * 刷新
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Records the refresh time under the "index" key.
		listView.setRefreshTime("index", this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause, both keyed by the class name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getName());
	}

	@Override
	public void finish() {
		super.finish();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard shown in onCreate, using the input field's window token.
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
	}
}
