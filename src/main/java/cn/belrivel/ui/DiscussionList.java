/*
 * Shows the discussion entries for the item whose id comes in the launching intent, and lets a
 * user stored on the phone post a new entry or a reply. onCreate reads the extras and picks the
 * bottom bar: the submit box if a user is stored, otherwise a button that opens LoginActivity. It
 * then loads the list via doSearch, which runs PrepareData on a worker thread and hands setView to
 * the main thread. DisTask posts the text, refetches the list and refills the same data list so
 * the adapter redraws. Whether anything was posted goes back to the caller as "hadSend".
 */
package cn.belrivel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.DiscussionAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.util.AdapterHandler;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class DiscussionList extends BelrivelActivity {
	static public int DISCUSSION = 0;
	/**
	 * Request code for LoginActivity, checked in onActivityResult to swap the bottom bar.
	 */
	static public int LOGIN = 1;
	
	private ListView listView = null;
	/**
	 * Set by PrepareData; the adapter keeps this same list object, so later refreshes refill it
	 * instead of replacing it.
	 */
	private ArrayList<DiscussionPo> data = null;
	private Handler handler = new Handler();
	private DiscussionAdapter adapter = null;
	private View discussion;
	private View discussionsubmit;
	private EditText discussionContent;
	private LinearLayout bottomLayout;
	private boolean hadSend = false;
	/**
	 * Index into data of the entry being replied to; DisTask quotes that entry in reply mode.
	 */
	private int listkey = 0;
	private AdapterHandler disHandler = null;
	private MessageHandler messageHandler = null;
	private ShowToast st;
	
	private String id;
	private String name;
	private String editid;
	/**
	 * Raw JSON of the list; a non-empty "line" extra skips the network fetch in PrepareData, and
	 * each successful post overwrites it.
	 */
	private String line;
	
	/**
	 * A non-empty value puts the screen in reply mode, both for the prefilled text and for the
	 * quote appended in DisTask.
	 */
	private String weiboid = "";
	private String commentid = "";
	private String rname;
	private String likey;
	private RelativeLayout backlayout;
	public void setListkey(int listkey) {
		this.listkey = listkey;
	}
	
	public void setWeiboid(String weiboid) {
		this.weiboid = weiboid;
	}
	
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.discussionlist);
		st = new ShowToast(this);
		messageHandler = new MessageHandler(st);
		// The launching intent must carry extras, and "title" must be non-null because its length
		// is read further down.
		id = (String)getIntent().getExtras().get("_id");
		name = (String)getIntent().getExtras().get("title");
		editid = (String)getIntent().getExtras().get("editid");
		line = (String)getIntent().getExtras().get("line");
		weiboid = (String)getIntent().getExtras().get("weiboid");
		commentid = (String)getIntent().getExtras().get("commentid");
		likey =(String)getIntent().getExtras().get("listkey"); 
		
		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("hadSend", hadSend);
				setResult(Activity.RESULT_OK,it);
				finish();
				
			}
		});
		// A non-empty "listkey" extra must be a decimal integer, or Integer.valueOf throws and
		// onCreate stops here.
		if(likey!=null && likey.length()>0){
			listkey = Integer.valueOf(likey);
		}
		// The literal text "null" is treated the same as no reply target.
		if(weiboid!=null && weiboid.equals("null")){
			weiboid="";
		}
		
		rname = (String)getIntent().getExtras().get("rname");
		TextView tv = (TextView)findViewById(R.id.TextView01);
		
		// Titles of six or more characters are cut to six plus "...": "abcdefgh" shows as
		// "abcdef...".
		if(name.length()<6){
			tv.setText(name);
		}else{
			String n = name.substring(0, 6)+"...";
			tv.setText(n);
		}
		
		listView = (ListView)this.findViewById(R.id.discussionList);
		LayoutInflater lf=(LayoutInflater)DiscussionList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		// Both bottom bars are inflated up front; only one is attached to bottomLayout at a time.
		discussion = lf.inflate(R.layout.adddiscussion, null);
		Button addDiscussion = (Button)discussion.findViewById(R.id.adddiscussion);
		addDiscussion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DiscussionList.this, LoginActivity.class);
				startActivityForResult(i, LOGIN);
			}
		});
		
		discussionsubmit = lf.inflate(R.layout.weibodiscussionsubmit,null);
		Button submit = (Button)discussionsubmit.findViewById(R.id.submit);
		discussionContent = (EditText)discussionsubmit.findViewById(R.id.discussionContent);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisTask disTask = new DisTask();
				disTask.execute();
			}
		});
		// In reply mode the box is prefilled with a prefix naming rname, and the cursor goes after
		// it so typing continues the reply.
		if(weiboid!=null && weiboid.length()>0)
		{
			String replydiscussion = "回复@"+rname+":";
			discussionContent.setText(replydiscussion);
			discussionContent.setSelection(replydiscussion.length());
		}
		
		bottomLayout = (LinearLayout)this.findViewById(R.id.bottom_layout);
		bottomLayout.setVisibility(View.VISIBLE);
		GetUser gu = new GetUser(this);
		UsersPo upo = gu.selectUserFromPhone();
		if(upo != null)
		{
			bottomLayout.addView(discussionsubmit);
		}
		else
		{
			bottomLayout.addView(discussion);
		}
		
		NetTool netTool = new NetTool();
		// When offline, nothing is loaded and only the message from goTofavorites is sent.
		if(netTool.networkAvaliable(this))
		{
			doSearch();
		}
		else
		{
			goTofavorites();
		}
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
	}
	
	public String getId() {
		return id;
	}
	
	private void doSearch()
	{
		// The progress indicator opens on the calling thread and is dismissed by the worker
		// whether or not loading failed.
		showProgress(this);
		new Thread(){
			public void run(){
				try {
					PrepareData();					
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissProgress();
			}
		}.start();
	}
	private void updateView(){
		// handler was created with the activity on the main thread, so setView runs there, as
		// views must be touched on that thread.
		handler.post(new Runnable(){
			public void run(){
				try {
					setView();
				} catch (Exception e) {
					e.printStackTrace();
					goTofavorites();
				}
			}
		});
	}
	private void setView()
	{
		adapter = new DiscussionAdapter(this, data, messageHandler,editid);
		// disHandler is set only here, so DisTask's redraw message depends on the list having
		// loaded first.
		disHandler = new AdapterHandler(adapter);
		listView.setAdapter(adapter);
	}
	/**
	 * Any failure is only logged, leaving data as an empty list, not null.
	 */
	private void PrepareData() {
		data = new ArrayList<DiscussionPo>();
		try {
			if (line == null || line.length() == 0) {
				Api api = new Api();
				line = api.getDiscussion(id);
			}
			data = JsonToObject.stringTodiscussoinList(line);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void goTofavorites(){
    	// The fixed text goes to messageHandler, which was built around the toast helper in
    	// onCreate.
    	Message msg = new Message();
    	msg.obj = "无法连接网络";
    	messageHandler.sendMessage(msg);
    }
	
	/**
	 * doInBackground posts and refetches off the main thread; onPostExecute updates the list and
	 * the views on the main thread.
	 */
	private class DisTask extends AsyncTask<Integer, Integer, Boolean>{
		private ArrayList<DiscussionPo> datatemp;
		protected void onPreExecute() {
			showProgress(DiscussionList.this);
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			Boolean b;
			try {
				if(discussionContent.getText().toString().length()>0)
				{
					String dis = discussionContent.getText().toString();
					// In reply mode the entry at listkey is quoted: typed "ok" replying to user
					// "amy" who wrote "hi" is sent as "ok //@amy:hi".
					if(weiboid!=null && weiboid.length()>0){
						DiscussionPo dpo = data.get(listkey);
						dis = dis+" //@"+dpo.getUsertitle()+":"+dpo.getDiscussion();
					}
					Api api = new Api();
					api.insertDiscussion(id,dis,weiboid,commentid,DiscussionList.this);
					// The whole list is fetched again after the insert instead of adding the new
					// entry locally.
					line = api.getDiscussion(id);
					datatemp = JsonToObject.stringTodiscussoinList(line);
					// The same list object is refilled in place on the main thread because the
					// adapter holds this list. The message sent to disHandler afterwards makes it redraw.
					b = true;
				}
				else
				{
					b = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				b = false;
			}
			
			return b;
		}

		@Override
		protected void onPostExecute(Boolean re) {
			dismissProgress();
			if(re)
			{
				discussionContent.setText("");
				// Emptying and refilling the list the adapter already holds keeps the adapter
				// valid without building a new one.
				data.removeAll(data);
				data.addAll(datatemp);
				disHandler.sendEmptyMessage(0);
				// Scrolls back to the first row.
				listView.setSelection(0);
				// Reported back to the caller as "hadSend" when the back key or the back bar finishes
				// this screen.
				hadSend = true;	
				InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(discussionContent.getWindowToken(),0);
				
			}
			else
			{
				Message msg = new Message();
				msg.obj = "评论内容不能为空";
				messageHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// After a successful login, the submit box is added before the login button is removed,
		// but only if a user is now stored.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == LOGIN)
			{
				GetUser gu = new GetUser(this);
				UsersPo po = gu.selectUserFromPhone();
				if(po != null)
				{
					bottomLayout.addView(discussionsubmit);
					bottomLayout.removeView(discussion);
				}

			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key, not auto-repeats, finishes the screen with the
		// result.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			Intent it = new Intent();
			it.putExtra("hadSend", hadSend);
			setResult(Activity.RESULT_OK,it);
			finish();
		}
		return false;
	}
}
