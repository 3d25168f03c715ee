/*
 * Sends a private text message to the user whose uid arrives in the launching intent. Each tap on
 * submit starts a new SendPrivateMessageTask. The task shows a progress indicator, posts the typed
 * text through Api.insertPrivateMessage off the UI thread, then reports the outcome as a toast
 * through MessageHandler. Only a result with state 1 closes the screen; any other outcome leaves
 * the text in place for another try.
 */
package cn.belrivel.ui.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.Result;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;

public class AddMessage extends BelrivelActivity{
	private EditText discussionContent;
	private String uid;
	private Button submit;
	private ShowToast st;
	private MessageHandler messageHandler =null;
	private SendPrivateMessageTask sendPrivateMessageTask = null;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_message);
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		// The recipient comes only from the "uid" extra; the nickname extra is used just for the
		// header text.
		uid = this.getIntent().getStringExtra("uid");
		String nickname = this.getIntent().getStringExtra("nickname");
		
		discussionContent = (EditText) findViewById(R.id.discussionContent);
		
		TextView tv = (TextView) findViewById(R.id.TextView01);
		tv.setText("私信给"+nickname);

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new Button.OnClickListener() {
			
			public void onClick(View v) {
				sendPrivateMessageTask = new SendPrivateMessageTask();
				sendPrivateMessageTask.execute();
			}
		});
		
	}
	
	private class SendPrivateMessageTask extends AsyncTask<Integer, Integer, Result>{

		@Override
		protected void onPreExecute() {
			showProgress(AddMessage.this);
		}
		
		@Override
		protected Result doInBackground(Integer... params) {
			// Stays null when the call throws, and onPostExecute reports that case as a network
			// error rather than a server rejection.
			Result result = null;
			try{
				Api api = new Api();
				String mes = discussionContent.getText().toString();
				result = api.insertPrivateMessage(AddMessage.this, "", uid, mes,"", 0, "text", "");
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Result result) {
			dismissProgress();
			if(result!=null){
				// State 1 is the only success case; any other state shows the message the server
				// returned and keeps the screen open.
				if(result.getState() == 1){
					Message msg = new Message();
					msg.obj = "提交私信成功!";
					messageHandler.sendMessage(msg);
					AddMessage.this.finish();
				}else{
					Message msg = new Message();
					msg.obj = result.getMessage();
					messageHandler.sendMessage(msg);
				}
			}else{
				Message msg = new Message();
				msg.obj = "网络异常，请重试！";
				messageHandler.sendMessage(msg);
			}
		}
	}
}
