/*
 * Shows the comments on one post identified by mid and lets a stored user add text or voice
 * comments, optionally as replies. onCreate reads the intent extras, builds the bottom bar and,
 * when online, loads rows on a worker thread (PrepareData) before setView attaches the adapter on
 * the UI thread. Text goes through DisTask and voice through AudioTask; each calls api.comment and
 * then setTheSecDiscussion, which refills data on the UI thread before onPostExecute redraws.
 * Recording runs from press to release on micbtn, with updateVoiceInputUi polling every 500 ms.
 * replyCid, replyUid and listkey carry the reply target.
 */
package cn.belrivel.ui.weibo;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.adapter.WeiboDiscussionAdapter;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.Login;
import cn.belrivel.ui.user.User;
import cn.belrivel.util.Audio;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;
import cn.belrivel.widget.ImageViewEx;

import com.lotuseed.android.Lotuseed;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboDiscussion extends BelrivelActivity{

	public static int DISCUSSION=0;
	/**
	 * Request code passed to startActivityForResult for the login screen and checked again in
	 * onActivityResult.
	 */
	public static int LOGIN=1;
	
    private ListView listView=null;
    private ProgressDialog progressDialog=null;
    /**
     * Comment rows given to the adapter; setTheSecDiscussion refills this same list in place
     * instead of assigning a new one.
     */
    private ArrayList<DiscussionPo> data=null;
	private String weiboDiscussionJson;
	/**
	 * When true, the first load parses the JSON handed over in the intent instead of fetching by
	 * mid.
	 */
	private boolean isReccend=false;
	/**
	 * Set after a successful post and returned to the caller as the hadSend extra when Back
	 * finishes the activity.
	 */
	private boolean hadSend=false;
	private Handler handler = new Handler();
	private WeiboDiscussionAdapter adapter=null;
	private String mid;
	private String uid;
	private String rname;
	private Button addDiscussion;
	private Api api;
	private ShowToast st;

	private LinearLayout bottomLayout;
	private View weiboDiscussion;
	private View weibodiscussionsubmit;
	private View weiboMicDiscussion;
	private LayoutInflater lf;
	private Button submit;
	private EditText discussionContent;

	private Button micbtn;
	private RelativeLayout slayout;
	private Button listen;
	private Button cancel;
	private Button send;

	
	private PopupWindow mPopupWindow;
	/**
	 * Index into data of the comment chosen for a reply or a profile view; set from the intent's
	 * listkey extra or from a list tap.
	 */
	private int listkey=0;
	/**
	 * Id of the comment being replied to; an empty string means a plain comment. replyUid holds
	 * the matching author id, and both are sent with api.comment.
	 */
	private String replyCid="";

	  /**
	   * Recording bounds in milliseconds; alength is the resulting length in whole seconds, sent
	   * with every comment.
	   */
	  private long startTime = 0, endTime = 0;
	  private int alength = 0;
	  private PopupWindow mVoicePopupWindow;
	  private ImageViewEx mImageViewVolume;
	  private ImageView imageViewMic;
	  private TextView textViewWarning;
	  private final Handler mHandler = new Handler();
	  /**
	   * True from press until stopRecord; while set, updateVoiceInputUi keeps re-posting itself.
	   */
	  private boolean isOngoing=false;
	  private MediaPlayer mMediaPlayer = null;
	  private MessageHandler messageHandler = null;
	  
	  private String replyUid="";

	  
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.discussionlist);
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		this.weiboDiscussionJson=(String)this.getIntent().getExtras().get("weiboDiscussionJson");
		this.isReccend=this.getIntent().getExtras().getBoolean("isReccend");
		mMediaPlayer = new MediaPlayer();
		st=new ShowToast(this);
        messageHandler = new MessageHandler(st);
		api=new Api();
		mid=(String)this.getIntent().getExtras().get("mid");
		uid=(String)this.getIntent().getExtras().get("uid");
		replyCid=(String)this.getIntent().getExtras().get("replyCid");
		replyUid=(String)this.getIntent().getExtras().get("replyUid");
		// listkey arrives as a string and is parsed only when non-empty, so a null or empty extra
		// leaves it at 0.
		String likey=(String)this.getIntent().getExtras().get("listkey");
		if(likey!=null && likey.length()>0)
		{
			listkey=Integer.valueOf(likey);
		}
		rname=(String)this.getIntent().getExtras().get("rname");
		TextView top=(TextView)this.findViewById(R.id.TextView01);
		top.setText("评论");
		listView = (ListView) this.findViewById(R.id.discussionList);
		lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// All three bottom-bar views are inflated up front; which ones are attached depends on
		// whether a stored user exists, here and again in onActivityResult.
		weiboDiscussion = lf.inflate(R.layout.adddiscussion,null);
		
		addDiscussion=(Button)weiboDiscussion.findViewById(R.id.adddiscussion);
		addDiscussion.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent i = new Intent(WeiboDiscussion.this, Login.class);
				// Started for a result so onActivityResult can swap this prompt for the comment
				// panels after login.
				startActivityForResult(i,LOGIN);
			}
			
		});
		bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);
		weiboMicDiscussion = lf.inflate(R.layout.weibo_discussion_mic,null);
		weibodiscussionsubmit = lf.inflate(R.layout.weibo_discussion_audio,null);
		
		ImageView mic=(ImageView)weibodiscussionsubmit.findViewById(R.id.mic);
		mic.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Switching to voice input also hides the soft keyboard left open by the text
				// field.
				weiboMicDiscussion.setVisibility(View.VISIBLE);
				weibodiscussionsubmit.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(discussionContent.getWindowToken(), 0);
			}
			
		});
		
		ImageView tex=(ImageView)weiboMicDiscussion.findViewById(R.id.tex);
		tex.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				weiboMicDiscussion.setVisibility(View.GONE);
				weibodiscussionsubmit.setVisibility(View.VISIBLE);
			}
			
		});
		
		submit=(Button)weibodiscussionsubmit.findViewById(R.id.submit);
		submit.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				DisTask disTask = new DisTask();
				disTask.execute();
			}
			
		});
		
		micbtn=(Button)weiboMicDiscussion.findViewById(R.id.micbtn);
		micbtn.setOnTouchListener(micTouchListener);
		
		slayout=(RelativeLayout)weiboMicDiscussion.findViewById(R.id.slayout);
		
		listen=(Button)weiboMicDiscussion.findViewById(R.id.listen);
		
		listen.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// The label switches to stop before playback; playMusic restores it when playback
				// stops, ends or fails, so a second tap on a playing clip stops it.
				listen.setText(R.string.stop);
				String path = FileTool.audio + "temp.amr";
				playMusic(path);
			}
			
		});

		cancel=(Button)weiboMicDiscussion.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Returns to the record button; nothing is deleted here, and the next press
				// records over temp.amr.
				micbtn.setVisibility(View.VISIBLE);
				slayout.setVisibility(View.GONE);
			}
			
		});

		send=(Button)weiboMicDiscussion.findViewById(R.id.send);
		send.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				uploadaudio();				
			}
			
		});
		
		discussionContent=(EditText)weibodiscussionsubmit.findViewById(R.id.discussionContent);
		// A non-empty replyUid extra means the screen was opened as a reply, so the field is
		// prefilled with the reply prefix and the cursor placed after it.
		if(replyUid!=null)
		{
			if(replyUid.length()>0)
			{
				String replydiscussion="回复@"+rname+":";
				discussionContent.setText(replydiscussion);
				discussionContent.setSelection(replydiscussion.length());
			}
		}
		
		
		GetUser gu=new GetUser(this);
		UsersPo upo=gu.selectUserFromPhone();
		
		// With a stored user both panels are added, the voice one hidden, so the mic and keyboard
		// icons can toggle between them; without one only the login prompt is shown.
		if(upo!=null)
		{
			bottomLayout.addView(weibodiscussionsubmit);
			bottomLayout.addView(weiboMicDiscussion);
			weiboMicDiscussion.setVisibility(View.GONE);
		}
		else
		{
			bottomLayout.addView(weiboDiscussion);
		}
		
		//判断网络是否可用
		NetTool netTool = new NetTool();
		// Offline, no list is loaded and only the network message is shown.
		if (netTool.networkAvaliable(this))
		{
			doSearch();
	    }
		else
		{
			goTofavorites();
		}
	}
	
	public void setListkey(int listkey) {
		this.listkey = listkey;
	}
	
	public void setReplyCid(String replyCid) {
		this.replyCid = replyCid;
	}
	
	public void setReplyUid(String replyUid) {
		this.replyUid = replyUid;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		Lotuseed.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		Lotuseed.onPause(this);
		if(adapter!=null)
		{
			adapter.stopMusic();
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(adapter!=null)
		{
			adapter.release();
		}
		mMediaPlayer.release();
	}
	
	private void doSearch() 
    {
		// Cancelable dialog; the worker dismisses it after loading whether or not loading threw.
		progressDialog = ProgressDialog.show(this, "请稍等...","获取查询内容...", true);
        progressDialog.setCancelable(true);
        new Thread() 
    	{
    		public void run() 
    		{
    			try 
    			{
    				// PrepareData catches its own errors, so data is at least an empty list by the
    				// time updateView posts setView to the UI thread.
    				PrepareData();
    				updateView();
    			}
    			catch (Exception e) 
    			{  
    				e.printStackTrace();
    			}
    			progressDialog.dismiss();
    		}
    	}.start();
    	
    }
	
	   private void updateView()
	    {
	    	handler.post(new Runnable()
	    	{
				@Override
				public void run() 
				{
					try
					{
						setView();
					}
					catch(Exception e)
					{
						e.printStackTrace();
						// A failure while building the adapter is reported with the same network
						// message.
						goTofavorites();
					}
				}
	    	});
	    }

	private void setView()
	{
		adapter=new WeiboDiscussionAdapter(this,data,messageHandler,uid);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listListener);
	}
	
	private OnItemClickListener listListener=new OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are one ahead of data indexes: tapping position 3 selects data.get(2)
			// for the popup's actions.
			listkey=position-1;
			showTopWindow();
		}
    };
	private void PrepareData() 
	{
		data = new ArrayList<DiscussionPo>();
		try
		{
			// Reccend screens reuse the JSON handed over in the intent; all others fetch the
			// current list for mid.
			if(!isReccend)
			{
				weiboDiscussionJson=api.selectCommentListByMid(mid);
			}
			// Expects an object with a list array, each element becoming one DiscussionPo; a parse
			// error stops the loop and keeps the rows already added.
			JSONArray al=new JSONObject(weiboDiscussionJson).getJSONArray("list");
			for(int i=0;i<al.length();i++)
			{
				JSONObject contentbo=al.getJSONObject(i);
				DiscussionPo po=JsonToObject.jsonToWeiboDiscussion(contentbo);
				data.add(po);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    
    private void goTofavorites()
	{
		// Shows the network-failure text through messageHandler; it is also the outcome of setView
		// and task failures.
		Message msg=new Message();
		msg.obj="无法连接网络";
		messageHandler.sendMessage(msg);
	}
    
    
    public void onActivityResult(int requestCode,int resultCode,Intent intent){
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Only a successful login result is handled; the user is re-read from storage, and the
    	// bottom bar is swapped only if one is now stored.
    	if(resultCode == RESULT_OK && requestCode==LOGIN){
				GetUser gu=new GetUser(this);
				UsersPo po=gu.selectUserFromPhone();
				
				if(po!=null){
					bottomLayout.removeView(weiboDiscussion);
					// The adapter is detached and reattached, then m_handler queues a
					// notifyDataSetChanged so the list redraws after the layout change.
					listView.setAdapter(null);
					bottomLayout.addView(weibodiscussionsubmit);
					bottomLayout.addView(weiboMicDiscussion);
					weiboMicDiscussion.setVisibility(View.GONE);
						listView.setAdapter(adapter);
						m_handler.sendEmptyMessage(0);
				}
    		
    	}
    }
    
    private Handler m_handler=new Handler()
    {
		public void handleMessage(Message msg)
		{
			if(adapter!=null)
			{
				adapter.notifyDataSetChanged();
			}
		}
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Only the first Back event acts: it returns hadSend with RESULT_OK and finishes. Every
         // key returns false.
         if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
       	 Intent it =new Intent();
       	 it.putExtra("hadSend", hadSend);
       	 setResult(RESULT_OK,it);
       	 finish();
        }
        return false;
    }
    
	private void showTopWindow()
	{
		// A new popup is inflated on every tap and the previous instance is dropped.
		inintPhotoTopWindow();
		mPopupWindow.showAtLocation((View) this.findViewById(R.id.discussionList),
				Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}
	
	private void inintPhotoTopWindow()
	{
		mPopupWindow = null;
		View topWindow = lf.inflate(R.layout.discussionpopwindows, null);
	
		// Full-screen and focusable with a transparent background, so it covers the list until one
		// of its two actions dismisses it.
		mPopupWindow = new PopupWindow(topWindow, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		
		topWindow.findViewById(R.id.replydiscussion).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				DiscussionPo dpo=data.get(listkey);
				// Sets the reply target from the chosen row and prefills the field; DisTask later
				// quotes the same row through listkey.
				replyCid=dpo.getId();
				replyUid=dpo.getUid();
				String replydiscussion="回复@"+dpo.getUsertitle()+":";
				discussionContent.setText(replydiscussion);
				discussionContent.requestFocus();
			}
		});
		
		topWindow.findViewById(R.id.view).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				DiscussionPo dpo=data.get(listkey);
				viewUser(dpo);
			}
		});
	}
	
	
	private void viewUser(DiscussionPo dpo) {
		Intent i = new Intent(this, User.class);
		// The profile screen gets the author's id and display name.
		i.putExtra("id", dpo.getUid());
		i.putExtra("nickname", dpo.getUsertitle());
		this.startActivity(i);
	}
	
	  // 按住说话
	  private OnTouchListener micTouchListener = new OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {

	      // Only press and release are handled; returning false leaves the Button's own touch
	      // handling in place.
	      switch (event.getAction()) {
	      // Pressing starts a new recording. startTime is set before the timer UI is first
	      // refreshed, so the countdown measures the new recording.
	      case MotionEvent.ACTION_DOWN:
	        try {
	          showVoicePopupWindow();

	          if (mVoiceAudio == null) {
	            mVoiceAudio = new Audio();
	          }

	          isOngoing = true;
	          mVoiceAudio.startRecording();
	          startTime = System.currentTimeMillis();
	          updateVoiceInputUi();
	        } catch (Exception e) {
	          e.printStackTrace();
	        }

	        break;
	      case MotionEvent.ACTION_UP:
	        // Release ends the take; stopRecord fixes alength and shows the listen, cancel and
	        // send panel.
	        stopRecord();
	        break;
	      default:
	        break;
	      }
	      return false;
	    }

	  };
	  
	  private Audio mVoiceAudio;
	  private final Runnable mUpdateVoiceUi = new Runnable() {
		    @Override
		    public void run() {
		      updateVoiceInputUi();
		    }
	  };
	  
	  private void showVoicePopupWindow() {
		    View view = lf.inflate(R.layout.voice, null);
		    imageViewMic = (ImageView) view.findViewById(R.id.voice_mic);
		    imageViewMic.setVisibility(View.VISIBLE);

		    textViewWarning = (TextView) view.findViewById(R.id.voice_text);
		    textViewWarning.setVisibility(View.GONE);

		    mImageViewVolume = (ImageViewEx) view.findViewById(R.id.volume);

		    // The recording indicator is rebuilt on each press; clearVoiceLayout dismisses and
		    // drops it.
		    mVoicePopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    mVoicePopupWindow.showAtLocation(bottomLayout, Gravity.CENTER, 0, 0);
	  }
	  
	  // Refreshes the volume meter and the countdown; re-posts itself every 500 ms while recording.
	  public void updateVoiceInputUi() {
		    if (mVoiceAudio != null) {
		      try {
		        try {
		          int voiceAmplitude = mVoiceAudio.getMaxAmplitude();
		          mImageViewVolume.setVoiceAmplitude(voiceAmplitude);
		          mImageViewVolume.invalidate();
		          // startTime stays 0 until the first press sets it, so no countdown is worked out
		          // before a recording has begun.
		          if(startTime>100)
					{
					    // Whole elapsed seconds and seconds left of a 60 s limit. At 55.4 s, at is
					    // 55 and lt is 5, so 5 is shown; digits appear from 51 s to 60 s, and at
					    // 61 s lt is -1 and the recording stops.
					    int at=(int) ((System.currentTimeMillis() - startTime) / DateUtils.SECOND_IN_MILLIS);	 
					    int lt=60-at;
	
						if (lt<10 && lt>-1){
							textViewWarning.setText(""+lt);
							textViewWarning.setVisibility(View.VISIBLE);
						}
						
						if (lt<0){
							stopRecord();
						}
					}
		        }
		        catch (Exception e) {
		          e.printStackTrace();
		        }
		      }
		      finally {
		        // The finally clause keeps polling even if reading the amplitude throws; once
		        // stopRecord has nulled mVoiceAudio, a pending run skips everything and the loop
		        // ends.
		        if (isOngoing) {
		        	mHandler.postDelayed(mUpdateVoiceUi, 500);
		        }
		        else {
		          if (mVoicePopupWindow != null) {
		            clearVoiceLayout();
		          }
		        }
		      }
		    }
	  }
	  
	  private void playMusic(String path) {
		    try {
		      // Acts as a toggle: a playing clip is reset and the label restored; otherwise the
		      // file is loaded synchronously with prepare and played.
		      if (mMediaPlayer.isPlaying()) {
		        mMediaPlayer.reset();
		        listen.setText(R.string.listen);
		      } else {
		        mMediaPlayer.reset();
		        mMediaPlayer.setDataSource(path);
		        mMediaPlayer.prepare();
		        mMediaPlayer.start();
		        
		        // Natural end of playback restores the listen label.
		        mMediaPlayer
		            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		              public void onCompletion(MediaPlayer arg0) {
		                listen.setText(R.string.listen);
		              }
		            });
		      }
		    } catch (IOException ex) {
		      ex.printStackTrace();
		      listen.setText(R.string.listen);
		      
		    }
	  }
	  
	  private void clearVoiceLayout() {
		    Log.d("tag", "clearVoiceLayout");
		    // The null check lets this run more than once, as when stopRecord and
		    // updateVoiceInputUi both tidy up.
		    if (mVoicePopupWindow != null) {
		      mVoicePopupWindow.dismiss();
		      mVoicePopupWindow = null;
		    }
	  }
	  
	  private void uploadaudio() {
		    AsyncTask<Integer, Integer, String> photoTask = new AudioTask();
		    photoTask.execute();
	  }
	  
	  /**
	   * Uploads the recorded temp.amr, then posts a comment that carries the upload's returned id
	   * and the recorded length alength. An exception returns null.
	   */
	  private class AudioTask extends AsyncTask<Integer, Integer, String> {

		    @Override
		    protected void onPreExecute() {
		      progressDialog = ProgressDialog.show(WeiboDiscussion.this, "请稍等...",
		          "正在提交内容...", true);
		      progressDialog.setCancelable(true);
		    }

		    @Override
		    protected String doInBackground(Integer... params) {
		      String s="";
		      try {
		        ContentResolver resolver = getContentResolver();
		        String strFileName = FileTool.audio + "temp.amr";
				File outFile = new File(strFileName);
				Uri originalUri = Uri.fromFile(outFile);
				// temp.amr is opened through the ContentResolver from a file URI, and the stream
				// is passed to uploadFile with mid.
				FileInputStream fileInput = (FileInputStream) resolver  
						.openInputStream(Uri.parse(originalUri.toString()));
		        s=api.uploadFile(mid,fileInput, Constant.AUDIOUPLOADSERVLET,WeiboDiscussion.this);
		        System.out.println("upload2="+s);
		        String dis=discussionContent.getText().toString();
		        // Voice comments still send the typed text, together with the upload result s and
		        // alength.
		        api.comment(mid,uid,replyCid,replyUid,dis,s,alength,WeiboDiscussion.this);
		        // Reloads the rows before returning, so onPostExecute only needs to redraw.
		        setTheSecDiscussion();
		      } catch (Exception e) {
		        e.printStackTrace();
		        s=null;
		      }
		      return s;
		    }

		    @Override
		    protected void onPostExecute(String audioid) {
		      progressDialog.dismiss();
		      // null marks any failure from upload, comment or reload; otherwise the panel is
		      // reset as after a text post and hadSend is set.
		      if (audioid == null) {
		        goTofavorites();
		      } else if (!isCancelled()) {
		    	  progressDialog.dismiss();
		   		  
		   		  adapter.notifyDataSetChanged();
		   		  
				  discussionContent.setText("");

		   		  listView.setSelection(0);
		   		 discussionContent.setText("");
    			  hadSend=true;
    			  replyCid="";
    			  replyUid="";
    			  
    			  
    			  // The voice panel goes back to the record button for the next take.
    			  micbtn.setVisibility(View.VISIBLE);
    				slayout.setVisibility(View.GONE);
    			  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(discussionContent.getWindowToken(), 0);
		      }
		    }

		  }
	  
	  private void setTheSecDiscussion() throws JSONException
		{
			// Fetches the list again after a post; rows are parsed into a separate list first, so
			// data is untouched if parsing throws.
			weiboDiscussionJson=api.selectCommentListByMid(mid);
			JSONArray al=new JSONObject(weiboDiscussionJson).getJSONArray("list");
			
			ArrayList<DiscussionPo> datatemp=new ArrayList<DiscussionPo>();
			for(int i=0;i<al.length();i++)
			{
				JSONObject contentbo=al.getJSONObject(i);
				DiscussionPo po=JsonToObject.jsonToWeiboDiscussion(contentbo);
				datatemp.add(po);
			}
			
			// An empty result keeps the old rows. A null data throws, which the calling task turns
			// into a failure.
			if(datatemp.size()>0)
			{
				if(data==null) throw new NullPointerException();
				final ArrayList<DiscussionPo> rows=datatemp;
				// Mutation happens on the UI thread; queued during doInBackground, it runs before
				// the task's onPostExecute calls notifyDataSetChanged.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Clears and refills the existing list rather than replacing the field.
						data.removeAll(data);
						data.addAll(rows);
					}
				});
			}
		}
	  
	  private void stopRecord() {
		    // The recorder is stopped, reset and dropped; the next press creates a new Audio.
		    if (mVoiceAudio != null) {
		      mVoiceAudio.stopRecording();
		      mVoiceAudio.reset();
		      mVoiceAudio = null;
		    }
		    // Guards a second call, such as release after the 60 s auto-stop, so alength is not
		    // recomputed.
		    if (isOngoing) {
		      endTime = System.currentTimeMillis();
		      // Whole seconds, truncated: a 12.8 s take gives 12.
		      alength = (int) ((endTime - startTime) / DateUtils.SECOND_IN_MILLIS);		      
		      isOngoing = false;
		      clearVoiceLayout();
		      micbtn.setVisibility(View.GONE);
				slayout.setVisibility(View.VISIBLE);
		    }
		  }

	
	private class DisTask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(WeiboDiscussion.this, "请稍等...",
					"正在提交内容...", true);
			progressDialog.setCancelable(true);
		}
		
		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean re=false;
			try {
				// Empty text posts nothing, and onPostExecute then shows the empty-content
				// message. An exception while posting returns null, which shows the network message.
				if(discussionContent.getText().toString().length()>0)
				{
					String dis=discussionContent.getText().toString();
					// For a reply, the posted text quotes the replied-to row as " //@name:text",
					// taken from data at listkey.
					if(replyCid!=null)
					{
						if(replyCid.length()>0)
						{
							System.out.println("listkey:"+listkey);
							DiscussionPo dpo=data.get(listkey);
							dis+=" //@"+dpo.getUsertitle()+":"+dpo.getDiscussion();
						}
					}
					 
					// Text comments pass an empty audio id; alength is whatever the last recording
					// left, or 0 if none was made.
					api.comment(mid,uid,replyCid,replyUid,dis,"",alength,WeiboDiscussion.this);
					setTheSecDiscussion();
					hadSend=true;
					re=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			
			return re;
		}

		@Override
		protected void onPostExecute(Boolean re) {
			progressDialog.dismiss();
			if(re==null){
				goTofavorites();
			}
			else if(re){
				progressDialog.dismiss();
			   	String valString=discussionContent.getText().toString();
			   	if(replyCid!=null)
			   	{
					if(replyCid.length()>0)
					{
						System.out.println("listkey:"+listkey);
						DiscussionPo dpo=data.get(listkey);
						valString+=" //@"+dpo.getUsertitle()+":"+dpo.getDiscussion();
					}
			   	}
			
		   		// data was already refilled on the UI thread by setTheSecDiscussion, so only a
		   		// redraw is needed before the field and reply target are cleared and the list is
		   		// scrolled to the top.
		   		adapter.notifyDataSetChanged();
		   		
				discussionContent.setText("");
				replyCid="";
				replyUid="";

		   		listView.setSelection(0);
			   	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			    	imm.hideSoftInputFromWindow(discussionContent.getWindowToken(), 0);
						   		
			}
			else{
				Message msg=new Message();
				msg.obj="评论内容不能为空";
				messageHandler.sendMessage(msg);
			}

		}

	}
}
