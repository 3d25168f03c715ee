/*
 * Runs a one-to-one private message screen: it loads the conversation into a pull-to-refresh list
 * and sends text, recorded voice clips and photos. onCreate wires the input panels, fetches the
 * partner's nickname, then calls getTalkId, which resolves the conversation id if none was passed
 * in and hands off to doSearch. doSearch runs PrepareData on a worker thread to fill datatemp, and
 * updateView then copies that into data, the adapter's list, on the main thread.
 * SendPrivateMessageTask, AudioTask and PhotoTask share the id, uid and uri fields, and each ends
 * in a "newmessage" reload. A receiver registered in onStart and removed in onStop reloads the
 * list or deletes an item on broadcast.
 */
package cn.belrivel.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.belrivel.R;
import cn.belrivel.adapter.PrivateMessageAdapter;
import cn.belrivel.bean.ListPo;
import cn.belrivel.bean.PrivateMessagePo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.http.Api;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.support.PermissionManager;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.weibo.CameraTemp;
import cn.belrivel.util.Audio;
import cn.belrivel.util.FileTool;
import cn.belrivel.util.GetPackageName;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.LogUtils;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.NetTool;
import cn.belrivel.util.ShowToast;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.WeiboPhotoTools;
import cn.belrivel.view.RoundProgressBar;
import cn.belrivel.view.refreshlistview.XListView;
import cn.belrivel.widget.ImageViewEx;
import cn.belrivel.widget.dialog.imgpicker.PicturePickDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 私信
 */
public class PrivateMessage extends BelrivelActivity implements XListView.IXListViewListener {
	private View weiboMicDiscussion;
	private View weibodiscussionsubmit;
	private TextView textViewWarning;
	private ReportUtil reportUtil;
	/**
	 * Number of older messages prepended by the last "more" load; updateView scrolls to this index
	 * so the message that was on top stays in view.
	 */
	private int selectpage = 0;
	private ImageView cancelButton;
	private ImageView ivReport;
	private Button submit, send, cancel, listen;
	private ImageViewEx mImageViewVolume;
	private XListView listView = null;
	private Audio mVoiceAudio;
	private LinearLayout slayout;
	private EditText discussionContent;
	private Button micbtn;
	private RelativeLayout backlayout;
	private ShowToast st;
	private MediaPlayer mp = null;
	private final int CAMERA_REQUEST = 0x03;
	private RelativeLayout replyLayout;
	private String uid = "";
	/**
	 * Request code for the CameraTemp screen opened after a picture is picked; a RESULT_OK for it
	 * starts PhotoTask.
	 */
	private final int CAMERA_ROATING_REQUEST = 0x09;
	private final int SELECT_PHOTO_IN_PHONE = 0x02;
	/**
	 * Backing list of the adapter; updateView replaces its contents from datatemp.
	 */
	private ArrayList<PrivateMessagePo> data = new ArrayList<PrivateMessagePo>();
	/**
	 * Accumulates every fetched page; it is copied into data only when it holds more items than
	 * data.
	 */
	private ArrayList<PrivateMessagePo> datatemp = new ArrayList<PrivateMessagePo>();
	private Handler handler = new Handler();
	private LayoutInflater layoutInflater;
	private PrivateMessageAdapter adapter = null;
	/**
	 * A successful send closes the screen only when this holds text.
	 */
	private String stopTextString = "";
	private String id;
	private PermissionManager mPermissionManager;
	private PicturePickDialog mPicturePickDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// uid is the conversation partner; it may be empty, in which case prepareData derives it
		// from the first loaded messages.
		uid = getIntent().getStringExtra("uid");
		id = (String) getIntent().getExtras().get("id");
		msg = (String) getIntent().getExtras().get("msg");
		// For the feedback account, the first load also sends the device details as a message (see
		// updateView).
		isFeedBack = feedBackUserId.equals(uid);
		mPermissionManager = new PermissionManager(this);
		setContentView(R.layout.privatemessagelist);
		backlayout = (RelativeLayout) findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		st = new ShowToast(PrivateMessage.this);
		messageHandler = new MessageHandler(st);
		mp = new MediaPlayer();
		reportUtil=new ReportUtil(this);
		tv = (TextView) findViewById(R.id.TextView01);
		ivReport=(ImageView) findViewById(R.id.iv_report);
		ivReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reportUtil.showDeletedOrReportCommentDialog();
			}
		});
		replyLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		weibodiscussionsubmit = findViewById(R.id.minediscuss);
		weiboMicDiscussion = findViewById(R.id.weibo_discussion_mic);
		weiboMicDiscussion.setVisibility(View.GONE);
		// Switching to the voice panel also hides the keyboard, since the text field is no longer
		// shown.
		ImageView mic = (ImageView) weibodiscussionsubmit.findViewById(R.id.mic);
		mic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				weiboMicDiscussion.setVisibility(View.VISIBLE);
				weibodiscussionsubmit.setVisibility(View.GONE);
				InputMethodManager inputMm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMm.hideSoftInputFromWindow(discussionContent.getWindowToken(), 0);
			}
		});
		ImageView tex = (ImageView) weiboMicDiscussion.findViewById(R.id.tex);
		tex.setImageResource(R.drawable.mine_text);
		tex.setMaxHeight(40);
		tex.setMaxWidth(40);
		tex.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				weiboMicDiscussion.setVisibility(View.GONE);
				weibodiscussionsubmit.setVisibility(View.VISIBLE);
			}
		});

		listView = (XListView) findViewById(R.id.discussionList);
		// Pull-up loading is off, so only pull-down refresh fires, and onRefresh uses it to fetch
		// older messages.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		initUserInformation() ;
		setView();
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (discussionContent.getText().toString().length() > 0) {
					// A text message carries no attachment, so the shared uri is cleared before
					// the task reads it.
					uri = "";
					final String content = discussionContent.getText().toString();
					sendPrivateMessageTask = new SendPrivateMessageTask();
					sendPrivateMessageTask.execute(content);
				} else {
					showNoNetToast("评论内容不能为空");
				}
			}
		});

		micbtn = (Button) weiboMicDiscussion.findViewById(R.id.micbtn);
		micbtn.setOnTouchListener(micTouchListener);
		slayout = (LinearLayout) weiboMicDiscussion.findViewById(R.id.slayout);
		listen = (Button) weiboMicDiscussion.findViewById(R.id.listen);
		listen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listen.setText(R.string.stop);
				// Plays the clip the recorder left in temp.amr, the same file AudioTask uploads.
				String uu = FileTool.audio + "temp.amr";
				playMusic(uu);
			}
		});

		cancel = (Button) weiboMicDiscussion.findViewById(R.id.cancel);
		// Discards the recording by bringing back the hold-to-record button and hiding the
		// listen/send/cancel row.
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				micbtn.setVisibility(View.VISIBLE);
				slayout.setVisibility(View.GONE);
			}
		});

		send = (Button) weiboMicDiscussion.findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadaudio();
			}
		});

		image = (ImageView) weibodiscussionsubmit.findViewById(R.id.image);

		// mPicturePickDialog is created later in onCreate, but a click can only arrive after
		// onCreate returns, so it exists by then.
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPicturePickDialog.show();
			}
		});
		discussionContent = (EditText) findViewById(R.id.discussionContent);
		// Keeps exactly one of the send button and the image button visible: send while the field
		// has text, image while it is empty.
		discussionContent.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (discussionContent.getText().length() > 0) {
					submit.setVisibility(View.VISIBLE);
					image.setVisibility(View.GONE);
				} else {
					image.setVisibility(View.VISIBLE);
					submit.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		NetTool nt = new NetTool();
		// With a network the progress dialog is shown and loading starts; otherwise only the
		// no-network toast appears and nothing is fetched.
		if (nt.networkAvaliable((PrivateMessage.this))) {
			showProgress(this);
			getTalkId("first");
		} else {
			goTofavorites();
		}

		mPicturePickDialog = new PicturePickDialog(PrivateMessage.this, "privateMessagePublishImage");
		// The picked image is adjusted with reSetImage and then passed through CameraTemp; its
		// RESULT_OK return in onActivityResult starts the upload.
		mPicturePickDialog.setOnGetPictureCallback(new PicturePickDialog.OnGetPictureCallback() {
			@Override
			public void onResult(String pciturePath) {
				Uri uri = Uri.fromFile(new File(pciturePath));
				new WeiboPhotoTools().reSetImage(uri, PrivateMessage.this.getContentResolver());
				LogUtils.d("" + pciturePath);
				Intent intent = new Intent(PrivateMessage.this, CameraTemp.class);
				startActivityIfNeeded(intent, CAMERA_ROATING_REQUEST);
			}
		});

		// Runs last, so a message passed in the "msg" extra is sent after the screen is set up.
		initMallAutoReply();
	}
	
	private String msg;
	private MessageHandler messageHandler = null;
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Length of the last recording in whole seconds, sent along with the audio message.
	 */
	private int alength = 0;
	private SendPrivateMessageTask sendPrivateMessageTask=null;
	
	/**
	 * 商城通过传递msg字段自动回复
	 */
	private void initMallAutoReply(){
		// Only a non-empty msg extra triggers an automatic send.
		if(!TextUtils.isEmpty(msg)){
			sendPrivateMessageTask = new SendPrivateMessageTask();
			sendPrivateMessageTask.execute(msg);
		}
	}
	

	private void initUserInformation() {
		// Fetches the partner's profile by uid and shows its "nickname" field in the title; a
		// parse error leaves the title unchanged.
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", uid);
		HttpRequestUtils.get("http://api.recipes.example/public/getUserInformationByUid.shtml", requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.optString("nickname");
					tv.setText(result);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {

				super.onFailure(error, content);
				NetTool nt = new NetTool();
				// The failure toast tells a server-side failure apart from a missing network.
				if (nt.networkAvaliable(PrivateMessage.this)) {
					ToastUtil.show("数据更新失败，请重试！");
				} else {
					ToastUtil.show("网络异常");
				}
			}
		});
	}


	private View.OnTouchListener micTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Pressing starts a recording and releasing ends it; both need RECORD_AUDIO.
			int evtAction = event.getAction();
			// 只有在能获取录音权限的情况下，才能进行录音和实时显示音量变化。
			switch (evtAction) {
			case MotionEvent.ACTION_DOWN:
				if (mPermissionManager.isHavePermission(Manifest.permission.RECORD_AUDIO)) {
					try {
						micbtn.setBackgroundResource(R.drawable.circle_corner_btn_yellow);
						micbtn.setTextColor(Color.WHITE);
						showVoicePopupWindow();
						if (mVoiceAudio == null) {
							mVoiceAudio = new Audio();
						}
						// isOngoing is set before recording starts, because updateVoiceInputUi
						// keeps polling only while it is true.
						isOngoing = true;
						mVoiceAudio.startRecording();
						startTime = System.currentTimeMillis();
						updateVoiceInputUi();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Without the permission a press only asks for it; recording needs a new press
					// after it is granted.
					longPressToRecordWithPermission();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mPermissionManager.isHavePermission(Manifest.permission.RECORD_AUDIO)) {
					micbtn.setBackgroundResource(R.drawable.circle_corner_stroke_black);
					micbtn.setTextColor(getResources().getColor(R.color.title_normal));
					// Also ends the recording here; stopRecord does its work only once, so an
					// earlier stop from the 60-second limit makes this call harmless.
					stopRecord();
				}
				break;
			}
			// Returning false lets the Button's own touch handling run; as a clickable view it
			// consumes ACTION_DOWN, so this listener still receives the later ACTION_UP.
			return false;
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Registered on each start and removed in onStop, so broadcasts are handled only while the
		// screen is visible.
		registerBoradcastReceiver();
	}

	protected void onStop() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. The catch absorbs that.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player used by playMusic once the activity is gone.
		mp.release();
	}

	private void doSearch(final String isrefresh) {
		// Fetching happens on a plain thread; updateView posts the list changes back to the main
		// thread. dismissProgress runs even when loading fails.
		Thread thread = new Thread() {
			public void run() {
				try {
					PrepareData(isrefresh);
					updateView(isrefresh);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					dismissProgress();
				} catch (Exception e) {

				}

			}
		};
		thread.start();
	}

	private void updateView(final String isrefresh) {
		handler.post(new Runnable() {
			public void run() {
				try {
					// The copy happens only when datatemp has grown: with 20 items in each,
					// nothing is copied and the adapter only refreshes.
					if (datatemp.size() > data.size()) {
						data.removeAll(data);
						data.addAll(datatemp);
					}
					adapter.notifyDataSetChanged();
					// After an older-page load the view keeps its place: with 10 messages
					// prepended, selectpage is 10 and the former first message stays on screen.
					// Any other load scrolls to the newest message.
					if (isrefresh.equals("more")) {
						listView.setSelection(selectpage);
					} else {
						listView.setSelection(data.size() - 1);
					}
					onLoad();
					// Only on the first load for the feedback account, the device model, Android
					// release and app version are sent as a text message.
					if (isFeedBack && isrefresh.equals("first")) {
						uri = "";
						String model = Build.MODEL; // 设备型号
						String sdk = Build.VERSION.RELEASE; // 系统版本
						String softVersion = new GetPackageName().getVersionName();
						String content = "设备名称:" + model + "\r\n系统版本:" + sdk + "\r\n软件版本:" + softVersion;
						sendPrivateMessageTask = new SendPrivateMessageTask();
						sendPrivateMessageTask.execute(content);
					}
				} catch (Exception e) {
					e.printStackTrace();
					goTofavorites();
				}
			}
		});

	}

	private void longPressToRecordWithPermission() {
		// The grant callback does nothing, so the user has to press the record button again after
		// allowing the microphone.
		mPermissionManager.setDialogTitle("需要获取麦克风权限").setDialogMessage("发布语音需要获取麦克风权限").setResultCallback(new PermissionManager.OnResultCallback() {
			@Override
			public void onGrant() {

			}
		}).requestPermission("privateMessagePublishAudio", Manifest.permission.RECORD_AUDIO);
	}

	private void showVoicePopupWindow() {
		// A new volume popup is built for each press and centred over the reply bar;
		// clearVoiceLayout dismisses it.
		final View voiceLayout = layoutInflater.inflate(R.layout.voice, null);
		imageViewMic = (ImageView) voiceLayout.findViewById(R.id.voice_mic);
		imageViewMic.setVisibility(View.VISIBLE);
		textViewWarning = (TextView) voiceLayout.findViewById(R.id.voice_text);
		textViewWarning.setVisibility(View.GONE);
		mImageViewVolume = (ImageViewEx) voiceLayout.findViewById(R.id.volume);
		mVoicePopupWindow = new PopupWindow(voiceLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mVoicePopupWindow.showAtLocation(replyLayout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Polls the recorder every 500 ms while recording, updating the volume image and counting down
	 * to a 60-second limit.
	 */
	public void updateVoiceInputUi() {
		if (mVoiceAudio != null) {
			try {
				int volume = mVoiceAudio.getMaxAmplitude();
				mImageViewVolume.setVoiceAmplitude(volume);
				mImageViewVolume.invalidate();
				// startTime is 0 until a recording starts, so the countdown runs only during a
				// recording.
				if (startTime > 100) {
					// Seconds left out of 60, using integer division: after 52.4 s this gives 8,
					// which is shown. After 61 s it gives -1 and the recording stops.
					int sec = 60 - (int) ((System.currentTimeMillis() - startTime) / 1000);

					if (sec < 10 && sec > -1) {
						textViewWarning.setText(sec + "");
						textViewWarning.setVisibility(View.VISIBLE);
					}

					if (sec < 0) {
						stopRecord();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Once recording has ended the popup is dismissed and no further poll is
				// scheduled; otherwise the next poll is queued.
				if (!isOngoing) {
					if (mVoicePopupWindow != null) {
						clearVoiceLayout();
						return;
					}
				} else {
					mHandler.postDelayed(mUpdateVoiceUi, 500);
				}
			}
		}
	}

	private final Runnable mUpdateVoiceUi = new Runnable() {

		public void run() {
			updateVoiceInputUi();
		}

	};
	public static int DISCUSSION = 0;

	private void playMusic(String address) {
		try {
			// Works as a toggle: a second tap while playing stops playback and restores the button
			// label, and the label also returns when playback finishes.
			if (mp.isPlaying()) {
				mp.reset();
				listen.setText(R.string.listen);
			} else {
				// reset clears any earlier source so setDataSource can be called again; prepare
				// runs synchronously before start.
				mp.reset();
				mp.setDataSource(address);
				mp.prepare();
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer player) {
						listen.setText(R.string.listen);
					}
				});
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Schedules the volume and countdown polls, separate from the handler used for list updates.
	 */
	private final Handler mHandler = new Handler();
	private PopupWindow mPopupWindow;
	private TextView tv;
	private RoundProgressBar progressBar;

	private PopupWindow mVoicePopupWindow;
	private ImageView imageViewMic;
	/**
	 * Attachment URI passed as the last argument of insertPrivateMessage by
	 * SendPrivateMessageTask.
	 */
	private String uri = "";
	private ImageView image;
	private Api api = new Api();
	private boolean isFeedBack = false;
	private String feedBackUserId = "feedback";

	private void clearVoiceLayout() {
		Log.d("tag", "clearVoiceLayout");
		if (mVoicePopupWindow != null) {
			mVoicePopupWindow.dismiss();
			// Cleared so later null checks treat the popup as gone.
			mVoicePopupWindow = null;
		}
	}

	/**
	 * 上传录音
	 */
	private void uploadaudio() {
		new AudioTask().execute();

	}

	/**
	 * Uploads the recorded clip and posts it as a voice message, then reloads the newest message
	 * and resets the voice panel.
	 */
	private class AudioTask extends AsyncTask<Integer, Integer, String> {

		protected void onPreExecute() {
			showProgress(PrivateMessage.this);
		}

		protected String doInBackground(Integer... nums) {
			String re = "";
			try {
				final Api api = new Api();
				ContentResolver ctr = PrivateMessage.this.getContentResolver();
				String fileName = FileTool.audio + "temp.amr";
				File f = new File(fileName);
				Uri uri = Uri.fromFile(f);
				String path = uri.toString();
				Uri u = Uri.parse(path);
				FileInputStream iistream = (FileInputStream) ctr.openInputStream(u);
				re = api.uploadFile(id, iistream, "http://api.recipes.example/app/audioUploadServlet",PrivateMessage.this);
				// The upload result goes in as the voice field with alength as the duration; any
				// exception makes the task return an empty string.
				api.insertPrivateMessage(PrivateMessage.this, id, uid, "", re, alength, "", "");

			} catch (Exception e) {
				e.printStackTrace();
				re = "";
			}
			return re;
		}

		protected void onPostExecute(String s) {
			dismissProgress();

			// The upload result is not checked here; unless the task was cancelled the panel
			// resets and a reload runs whatever the outcome.
			if (!this.isCancelled()) {
				dismissProgress();
				discussionContent.setText("");
				getTalkId("newmessage");
				micbtn.setVisibility(View.VISIBLE);
				slayout.setVisibility(View.GONE);
				InputMethodManager inputMm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMm.hideSoftInputFromWindow(discussionContent.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Releases the recorder if one exists; the length and panel switch happen only while isOngoing
	 * is true, so repeated calls do that part once.
	 */
	private void stopRecord() {
		if (mVoiceAudio != null) {
			mVoiceAudio.stopRecording();
			mVoiceAudio.reset();
			mVoiceAudio = null;
		}
		if (isOngoing) {
			endTime = System.currentTimeMillis();
			// Length in whole seconds, truncated: 3.7 s of recording gives 3.
			alength = (int) ((endTime - startTime) / 1000);
			isOngoing = false;
			clearVoiceLayout();
			// After recording, the record button gives way to the listen, send and cancel row.
			micbtn.setVisibility(View.GONE);
			slayout.setVisibility(View.VISIBLE);
		}

	}

	private boolean isOngoing = false;

	private void setView() {
		adapter = new PrivateMessageAdapter(PrivateMessage.this, data);
		listView.setAdapter(adapter);
	}

	/**
	 * Fetches one page for the conversation and merges it into datatemp according to the mode:
	 * "first", "newmessage" or "more".
	 */
	private void PrepareData(final String isrefresh) {
		try {
			final Api api = new Api();
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("talkid", id);
			if (isrefresh.equals("first") || isrefresh.equals("newmessage")) {
				params.put("startnum", "0");
			} else {
				// Older pages start after what is already shown: with 20 messages listed, startnum
				// is 20.
				params.put("startnum", "" + data.size());
			}
			ListPo<PrivateMessagePo> result = JsonToObject.jsonToPrivateMessagePoNew(api.httpConnectWithActivity(params, "http://api.recipes.example/app/selectPrivateMessageByTalkid.shtml",this));
			List<PrivateMessagePo> temp = result.getList();
			if (isrefresh.equals("first")) {
				// The first load appends the whole page in the order it arrives.
				for (PrivateMessagePo ss : result.getList()) {
					PrivateMessagePo po = prepareData(ss);
					datatemp.add(po);
				}
			} else if (isrefresh.equals("newmessage")) {

				// A "newmessage" load uses only the last item of the page and appends it unless
				// its id matches datatemp's last item, so a repeated reload adds nothing.
				PrivateMessagePo kk = temp.get(temp.size() - 1);
				if (datatemp.size() > 0) {
					if (!datatemp.get(datatemp.size() - 1).getId().equals(kk.getId())) {
						PrivateMessagePo po = prepareData(temp.get(temp.size() - 1));
						datatemp.add(po);
					}
				} else {
					PrivateMessagePo po = prepareData(temp.get(temp.size() - 1));
					datatemp.add(po);
				}
			} else {
				// The page is inserted at index 0 from its last item back to its first, so it
				// keeps its order ahead of the existing messages.
				selectpage = temp.size();
				for (int i = temp.size() - 1; i >= 0; i--) {
					PrivateMessagePo po = prepareData(temp.get(i));
					datatemp.add(0, po);

				}
			}
		} catch (Exception e) {
			// After a failure, updateView scrolls to the top for a "more" load.
			selectpage = 0;
			e.printStackTrace();
		}

	}

	// 会话对方的uid未知时，从消息的收发双方中取出
	private PrivateMessagePo prepareData(PrivateMessagePo ss) {
		// Runs only when uid is empty and a user is logged in: if the current user sent the
		// message, matched by id or by display name, the partner is the receiver; otherwise it is
		// the sender.
		UsersPo userinfo = BelrivelUserManager.getInstance().getUserInfo();
		if (userinfo != null) {
			if (uid == null || uid.length() <= 0) {
				if (ss.getSenduid().equals(userinfo.getId()) || ss.getSendName().equals(userinfo.getTitle())) {
					uid = ss.getReceiveuid();
				} else {
					uid = ss.getSenduid();
				}
			}

		}

		// The message itself is returned unchanged; only uid may be set.
		return ss;
	}

	private void goTofavorites() {
		showNoNetToast(Toast.LENGTH_LONG);
	}

	protected void showNoNetToast(int time) {
		Toast toast = Toast.makeText(this, "无法连接网络", time);
		toast.show();
	}

	protected void showNoNetToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Sends one text message to uid; on success it clears the input and reloads the newest
	 * message, and on failure it shows the server message or a network error.
	 */
	private class SendPrivateMessageTask extends AsyncTask<String, Integer, Result> {

		protected void onPreExecute() {
			showProgress(PrivateMessage.this);
		}

		protected Result doInBackground(String... message) {
			Result result = null;
			try {
				Api api = new Api();
				String text = message[0];
				// id is cleared before sending, so the getTalkId call that follows a successful
				// send fetches the conversation id from the server again.
				id = "";
				result = api.insertPrivateMessage(PrivateMessage.this, id, uid, text, "", 0, "text", uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(Result result) {
			dismissProgress();
			Message message = new Message();
			if (result != null) {
				// State 1 means success; any other state shows the message returned with the
				// result.
				if (result.getState() == 1) {
					if (stopTextString != null && stopTextString.length() > 0) {
						finish();
					}
					discussionContent.getText().clear();
					getTalkId("newmessage");
				} else {
					message.obj = result.getMessage();
					messageHandler.sendMessage(message);
				}
			} else {
				message.obj = "网络异常，请重试！";
				messageHandler.sendMessage(message);
			}
		}
	}

	// 获取会话id
	private void getTalkId(final String isrefresh) {
		// Queries the server for the conversation id only when id is empty. With an id already
		// set, an empty string is parsed and id changes only if that parse reports state 1.
		new AsyncTask<String, String, String>() {
			protected String doInBackground(String... params) {
				String re = "";
				if (id == null || id.length() <= 0) {
					TreeMap<String, String> parameter = new TreeMap<String, String>();
					parameter.put("receiveuid", uid);
					Api api = new Api();
					re = api.httpConnectWithActivity(parameter, "http://api.recipes.example/app/getTalkId.shtml",PrivateMessage.this);
				}
				return re;
			}

			protected void onPostExecute(String result) {
				Result ree = JsonToObject.jsonToNewResult(result);
				if (ree != null) {
					if (ree.getState() == 1) {
						id = ree.getMessage();
					}
				}
				// Loading runs whether or not an id was found.
				doSearch(isrefresh);
			}
		}.execute();
	}

	private void showQuoteWindow3() {
		inintQuoteTopWindow3();
		// Shown through post so the popup is attached once the title view is laid out.
		findViewById(R.id.TextView01).post(new Runnable() {
			@Override
			public void run() {
				mPopupWindow.showAtLocation((View) findViewById(R.id.TextView01), Gravity.CENTER, 0, 0);
				mPopupWindow.update();
			}
		});
	}

	private void inintQuoteTopWindow3() {
		mPopupWindow = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mPopupWindwoView = inflater.inflate(R.layout.uploadimage_topwindow, null);
		// A focusable popup with a transparent background holding the upload progress ring; the
		// ring and cancel button are passed to uploadFile by PhotoTask.
		mPopupWindow = new PopupWindow(mPopupWindwoView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setOutsideTouchable(false);
		progressBar = (RoundProgressBar) mPopupWindwoView.findViewById(R.id.roundProgressBar3);
		progressBar.setProgress(0);
		cancelButton = (ImageView) mPopupWindwoView.findViewById(R.id.cancelbutton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; of the request codes, only the CameraTemp
		// return starts an upload.
		switch (resultCode) {
		case RESULT_OK:
			break;
		default:
			return;
		}

		switch (requestCode) {
		case CAMERA_ROATING_REQUEST:
			new PhotoTask().execute();
			break;
		}

	}

	/**
	 * Uploads FileTool.url/upload.jpg with a progress popup and posts it as a picture message,
	 * then reloads the newest message.
	 */
	private class PhotoTask extends AsyncTask<Integer, Integer, String> {

		protected void onPreExecute() {
			showQuoteWindow3();
		}

		protected String doInBackground(Integer... nums) {
			String re = "";
			try {
				ContentResolver ctr = PrivateMessage.this.getContentResolver();
				String fileName = FileTool.url + "/upload.jpg";
				final File file = new File(fileName);
				Uri uri = Uri.fromFile(file);
				String path = uri.toString();

				Uri u = Uri.parse(path);
				FileInputStream iistream = (FileInputStream) ctr.openInputStream(u);
				long totalleng = file.length();
				// Progress is shown against the file's total length in bytes; the cancel button
				// can stop the upload.
				re = api.uploadFile("android", iistream, "http://api.recipes.example/app/uploadServlet",PrivateMessage.this,
						progressBar, totalleng, cancelButton);
				api.insertPrivateMessage(PrivateMessage.this, id, uid, re, "", 0, "pic", "");
			} catch (Exception e) {
				e.printStackTrace();
				re = "";
			}
			return re;
		}

		protected void onPostExecute(String s) {
			mPopupWindow.dismiss();
			// "cancel" and "timeout" are sentinel results; any other result counts as success only
			// if it parses as an integer, so "153" reloads while the empty string from an
			// exception shows the failure toast.
			if (s.equals("cancel")) {
				showToast(Toast.LENGTH_SHORT, "操作已取消！");
			} else if (s.equals("timeout")) {
				showToast(Toast.LENGTH_SHORT, "网络连接失败！");
			} else {
				try {
					Integer.valueOf(s);
					if (!this.isCancelled()) {
						// The id is already known here, so the reload goes straight to doSearch
						// rather than through getTalkId.
						doSearch("newmessage");
					}
				} catch (NumberFormatException e) {
					showToast(Toast.LENGTH_SHORT, "上传图片失败，请重试！");
				}
			}
		}
	}

	private void useCamera() {
		// The capture is written to FileTool.url/upload.jpg, the file PhotoTask uploads, through
		// this app's FileProvider authority; the directory is created first if missing.
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File mkfile = new File(FileTool.url);
		if (!mkfile.exists()) {
			mkfile.mkdirs();
		}
		String fileName = FileTool.url + "/upload.jpg";
		camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".opm.fileprovider", new File(fileName)));
		startActivityForResult(camera, CAMERA_REQUEST);
	}

	@SuppressLint("NewApi")
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// One action reloads the newest message; the other removes a list item.
		myIntentFilter.addAction("broadcast_secret");
		myIntentFilter.addAction("删除私信");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@SuppressWarnings("unused")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			try {
				if (action.equals("broadcast_secret")) {
					doSearch("newmessage");
				}
				if (action.equals("删除私信")) {
					// The item at the broadcast position is removed, position 0 when the extra is
					// missing; any exception, such as a bad position, is ignored.
					int position = intent.getIntExtra("position", 0);
					PrivateMessagePo message = adapter.getItem(position);
					adapter.remove(message);
					adapter.notifyDataSetChanged();

				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onPause() {
		try {
			// The upload popup and progress dialog are closed when the screen loses focus.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}

			dismissProgress();
		} catch (Exception e) {

		}
		super.onPause();
	}

	private void onLoad() {
		// Ends both the refresh and load-more animations and records the refresh time under
		// "index".
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("index", this);
	}


	@Override
	public void onRefresh() {
		// Pulling down loads the next page of older messages.
		doSearch("more");

	}

	/**
	 * Never reached while pull-up loading is disabled in onCreate.
	 */
	@Override
	public void onLoadMore() {
	}

}
