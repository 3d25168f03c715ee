/*
 * Screen where the user writes a comment on the commodity whose id arrives in the launching
 * Intent's "commodityid" extra. The submit handler checks the text, disables itself and starts a
 * background task that posts the comment through Api. A result with state 1 sets RESULT_OK and
 * closes the screen; any other outcome re-enables submit. A text watcher darkens both header
 * labels while the field holds text, and cancel finishes without setting a result.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.MyActivity;
import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.Result;

public class AmbryCommentActivity extends MyActivity {
	private RelativeLayout cancelLayout, submitLayout;
	private TextView cancelTv, submitTv;
	private EditText commentEt;
	private Api api = new Api();
	private String commodityid = "";
	private String content = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ambry_comment);
		cancelLayout = (RelativeLayout) findViewById(R.id.backlayout);
		submitLayout = (RelativeLayout) findViewById(R.id.fabu);

		cancelTv = (TextView) findViewById(R.id.cancel);
		submitTv = (TextView) findViewById(R.id.submit);
		commentEt = (EditText) findViewById(R.id.comment);

		// getStringExtra yields null when the extra is absent, which replaces the empty default.
		commodityid = getIntent().getStringExtra("commodityid");

		submitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text decides emptiness, so whitespace-only input is rejected, but
				// the untrimmed text is what gets sent.
				content = commentEt.getText().toString().trim();
				if (content.length() > 0) {
					content = commentEt.getText().toString();
					// Stays disabled while the request runs, so repeated taps start no second
					// upload; onPostExecute re-enables it unless the post succeeded.
					submitLayout.setEnabled(false);
					addComment();
				} else {
					Toast.makeText(AmbryCommentActivity.this, "评论不能为空",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		commentEt.addTextChangedListener(textWatcher);

		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Length is checked without trimming, so a single space already switches both labels
			// to the darker color.
			content = commentEt.getText().toString();
			if (content != null && content.length() > 0) {
				cancelTv.setTextColor(getResources().getColor(R.color.f333333));
				submitTv.setTextColor(getResources().getColor(R.color.f333333));
			} else {
				cancelTv.setTextColor(getResources().getColor(R.color.f999999));
				submitTv.setTextColor(getResources().getColor(R.color.f999999));
			}

		}

	};

	private void addComment() {
		// A fresh task is created for each submission; content is handed to execute and read back
		// as params[0].
		new AsyncTask<String, String, Result>() {
			@Override
			protected Result doInBackground(String... params) {
				// Runs off the UI thread and sends the content captured by the click handler.
				Result ret=api.addAmbryComment(commodityid,params[0],AmbryCommentActivity.this);
			
				if(ret==null){
					ret=null;
				}
				return ret;
			}
			
			@Override
			protected void onPostExecute(Result result) {
				super.onPostExecute(result);
				// State 1 counts as success: the server message is shown, RESULT_OK is set with an
				// empty Intent and the screen closes.
				if(result!=null&&result.getState()==1){
					Toast.makeText(AmbryCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					setResult(RESULT_OK,intent);
					finish();
					
				}else if(result!=null){
					Toast.makeText(AmbryCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				// Any other outcome, including a null result that shows no toast, lets the user
				// submit again.
				if(result==null||result.getState()!=1){
					submitLayout.setEnabled(true);
				}
			}
		}.execute(content);
	}

}
