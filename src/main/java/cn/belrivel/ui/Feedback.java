/*
 * Collects feedback text and an email address and sends them on a FeedbackThread when the text is
 * not blank. The package's versionName is appended after a "----" separator, so "slow start" with
 * versionName V becomes "slow start----V"; if the package lookup fails, the text is sent without
 * it. Blank text only shows a toast and keeps the screen open.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.thread.FeedbackThread;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

public class Feedback extends BelrivelActivity {
	private EditText feedback;
	private EditText email;
	private Button submit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		feedback=(EditText)findViewById(R.id.feedback);
		email=(EditText)findViewById(R.id.email);
		submit=(Button)findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String qs=feedback.getText().toString();
				try {
			         //---get the package info---
					String pName="cn.belrivel";
			         PackageInfo pinfo = getPackageManager().getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS); 
			         String  versionName = pinfo.versionName;
			         qs+="----"+versionName;
			     } catch (PackageManager.NameNotFoundException e) {
			            e.printStackTrace();
			     }
				 
				// The blank check uses the trimmed original text, not qs, so the appended version
				// cannot make empty feedback pass.
				if (feedback.getText().toString().trim().length()>0) {
					FeedbackThread thread=new FeedbackThread(qs,email.getText().toString());
					// The send runs on a background thread; the toast and finish() do not
					// wait for it.
					thread.start();
					showToast(Toast.LENGTH_SHORT, "内容已发送，感谢你对我们的支持！");
					finish();
				}else {
					showToast(Toast.LENGTH_SHORT, "反馈内容不能为空");
				}
			}
			
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Forwards resume and pause to both agents so they see this screen's lifecycle.
		MobclickAgent.onResume(this); 
		Lotuseed.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}

	@Override
	public void showToast(int type,String content) {
		// Inflates the shared toast layout and shows the given content for the given duration.
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(content);

		Toast toast = new Toast(this);

		toast.setView(view);
		toast.setDuration(type);
		toast.show();
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
}
