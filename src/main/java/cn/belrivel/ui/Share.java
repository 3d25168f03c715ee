/*
 * Lets the user edit and post a prefilled recipe share message to one of two targets, chosen by
 * the launching intent's wtype extra. The post handler checks for non-blank text and then starts
 * SendWeiboTask. The task shows a progress dialog and calls Api.shareCaipu on a background thread
 * with the target code, the text and the recipe id. It reports the outcome through MessageHandler
 * and closes the screen on success.
 */
package cn.belrivel.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.Result;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

public class Share extends BelrivelActivity {
	private EditText editText;
	private TextView textView1;
	private Button post;
	private ShowToast st;
	private int wtype;
	private String id, wtypes, title;
	
	private MessageHandler messageHandler = null;
	private ProgressDialog progressDialog = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		editText = (EditText)findViewById(R.id.editText);
		textView1 = (TextView)findViewById(R.id.textView1);
		editText.requestFocus();
		// The launching intent must carry extras, because wtype, _id and title are all read from
		// them.
		wtype = getIntent().getExtras().getInt("wtype");
		id = getIntent().getExtras().getString("_id");
		title = getIntent().getExtras().getString("title");
		// wtype holds the view id of the chosen target: qzone maps to code "3" and sina to code
		// "1", and any other value leaves wtypes null.
		if (wtype == R.id.qzone) {
			textView1.setText("分享到QQ空间");
			wtypes = "3";
		} else if (wtype == R.id.sina) {
			textView1.setText("分享到新浪微博");
			wtypes = "1";
		}

		
		String t = "我在#网上厨房Android客户端#发现了" + title + "的做法，很不错，分享给大家！";
		editText.setText(t);
		// Placing the cursor after the last character lets the user keep typing at the end of the
		// prefilled text.
		editText.setSelection(t.length());
		
		post = (Button) findViewById(R.id.post);
		post.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Text made only of spaces counts as empty and gets the warning toast instead of a
				// request.
				if (editText.getText().toString().trim().length() > 0) {
					new SendWeiboTask().execute();
				} else {
					Message msg = new Message();
					msg.obj = "分享内容不能为空";
					messageHandler.sendMessage(msg);
				}
			}
		});
	}

	// 发送分享任务异步线程
	private class SendWeiboTask extends AsyncTask<Integer, Integer, Result> {
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(Share.this, "请稍等...","正在提交内容...", true);
			progressDialog.setCancelable(true);
		}

		@Override
		protected Result doInBackground(Integer... params) {
			// Any exception from the request leaves result null, which onPostExecute reports as a
			// failure.
			Result result = null;
			try {
				String message = editText.getText().toString();
				Api api = new Api();
				result = api.shareCaipu(Share.this, wtypes, message, id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Result result) {
			progressDialog.dismiss();
			// Only state 1 counts as success. A null result or any other state shows the network
			// failure message and keeps the screen open so the user can post again.
			if (result != null && result.getState() == 1) {
				Message msg = new Message();
				msg.obj = "分享成功!";
				messageHandler.sendMessage(msg);
				finish();
			} else {
				Message msg = new Message();
				msg.obj = "分享失败，网络异常!";
				messageHandler.sendMessage(msg);
			}
		}
	}
}
