/*
 * Builds and shows a full-screen share popup for one post, with buttons for WeChat chat, WeChat
 * Moments, an in-app forward, QQ, QQ Zone and Sina Weibo. The constructors store the post, an
 * optional forwarded original, and either a sort id or a topic type id. showShareWindow builds a
 * fresh popup, works out the share url, wires every button, then centres the popup over the view
 * viewId. After a WeChat share, a broadcast receiver waits for ACTION_NAME; on the success text,
 * shareTopicResult reports the share to the server in the background and posts the server's
 * message to messageHandler.
 */
package cn.belrivel.popwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.FirstWeiBoPo;
import cn.belrivel.bean.QQToken;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.Token;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.LoginActivity;
import cn.belrivel.ui.qq.QQShareClass;
import cn.belrivel.ui.qq.QZoneShareClass;
import cn.belrivel.ui.qq.QqSsoActivity;
import cn.belrivel.ui.sina.OAuthActivity;
import cn.belrivel.ui.sina.WBShareActivity;
import cn.belrivel.ui.weibo.WriteWeibo;
import cn.belrivel.util.GetUser;
import cn.belrivel.util.ImageDeal;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.view.CustomProgressDialog;

import com.lotuseed.android.Lotuseed;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.net.URL;
import java.util.Calendar;
import java.util.TreeMap;

public class ShareTopic{
	private PopupWindow mPopupWindow;
	private Context activity;
	private Api api;
	private int viewId;
	/**
	 * Request code used when the forward screen is started for a result.
	 */
	private int FORWARD = 6;
	private LayoutInflater lf;
	private WeiboPo wpo,forwardPo;
	/**
	 * Action the WeChat share result is broadcast under; the receiver below ignores any other
	 * action.
	 */
	private String ACTION_NAME = "微信分享";
	private ShowToast st;
	private MessageHandler messageHandler = null;
	/**
	 * Id of the shared post, taken from wpo; it is null only when the FirstWeiBoPo constructor
	 * gets a null post.
	 */
	private String mid;
	private CustomProgressDialog cpreDialog = null;
	/**
	 * Sent to the forward screen as the "tid" extra; left empty by the constructor that takes a
	 * sortid.
	 */
	private String topictypeid="";
	/**
	 * When non-empty, the share url points to a collection page instead of a topic page.
	 */
	private String sortid="";
	/**
	 * Recomputed each time initShareTopWindow runs, and read by the WeChat, Moments and Weibo
	 * buttons.
	 */
	private String url="";
	
	/**
	 * Variant for sharing a collection: sortid is kept and topictypeid stays empty. wpo must not
	 * be null, because its id is read at once.
	 */
	public ShareTopic(BelrivelActivity activity,WeiboPo wpo,WeiboPo forwardPo,int view,String sortid){
		this.activity = activity;
		api = new Api();
		st = new ShowToast(activity);
		messageHandler = new MessageHandler(st);
		this.wpo = wpo;
		this.sortid = sortid;
		this.forwardPo = forwardPo;
		viewId = view;
		mid = wpo.getId();
		lf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Variant for sharing a topic: topictypeid is kept and sortid stays empty, so the url uses the
	 * topic page.
	 */
	public ShareTopic(BelrivelActivity activity,WeiboPo wpo,WeiboPo forwardPo,String topictypeid,int view){
		this.activity = activity;
		api = new Api();
		st = new ShowToast(activity);
		messageHandler = new MessageHandler(st);
		this.wpo = wpo;
		this.forwardPo = forwardPo;
		this.topictypeid = topictypeid;
		viewId = view;
		mid = wpo.getId();
		lf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The context must be an Activity, since it is cast for the toast helper and later for
	 * starting screens and finding the anchor view.
	 */
	public ShareTopic(Context context,FirstWeiBoPo wpo,WeiboPo forwardPo,String topictypeid,int share){
		this.activity = context;
		api = new Api();
		st = new ShowToast((Activity) activity);
		messageHandler = new MessageHandler(st);
		// Copies the FirstWeiBoPo fields into a new WeiboPo, so the rest of the class works on a
		// single post type; with a null post, wpo stays null.
		if(wpo!=null){
			this.wpo = new WeiboPo();
			this.wpo.setId(wpo.getId());
			this.wpo.setWeibo(wpo.getWeibo());
			this.wpo.setAddtime(wpo.getAddtime());
			this.wpo.setAddtimefull(wpo.getAddtimeFull());
			this.wpo.setBannerimageid(wpo.getBannerimageid());
			this.wpo.setCollectionid(wpo.getCollectionid());
			this.wpo.setDisabled(wpo.getDisabled());
			this.wpo.setNickname(wpo.getNickname());
			this.wpo.setMid(wpo.getMid());
			this.wpo.setPic(wpo.getPic());
			this.wpo.setPicid(wpo.getPicid());
			this.wpo.setTitle(wpo.getTitle());
			this.wpo.setUid(wpo.getUid());
			this.wpo.setList(wpo.getList());
		}
		this.forwardPo = forwardPo;
		this.topictypeid = topictypeid;
		viewId = share;
		mid = this.wpo!=null ? this.wpo.getId() : null;
		lf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 转发
	 */
	private void forward(){
		// Forwarding needs a user stored on the phone; without one, the login screen is opened
		// with request code 9 instead.
		GetUser gu = new GetUser(activity);
		UsersPo upo =  gu.selectUserFromPhone();
		if(upo!=null){
			Intent i=new Intent(activity,WriteWeibo.class);
			// If this post is itself a forward (its mid is non-blank after trimming) and the
			// original is known, the original's id and uid are sent. Otherwise this post's own ids
			// are sent; for example, a mid of "  " trims to empty and takes the else branch.
			if(wpo.getMid()!=null && wpo.getMid().trim().length()>0 && forwardPo!=null){
				i.putExtra("mid", forwardPo.getId());
				i.putExtra("muid", forwardPo.getUid());
			}else{
				i.putExtra("mid", mid);
				i.putExtra("muid", wpo.getUid());
			}
			i.putExtra("title", wpo.getTitle());
			i.putExtra("content", wpo.getWeibo());
			i.putExtra("nickname", wpo.getNickname());
			i.putExtra("picid", wpo.getPicid());
			i.putExtra("list", wpo.getList());
			i.putExtra("tid", topictypeid);
			i.putExtra("isFromForward", true);
			((Activity)activity).startActivityForResult(i, FORWARD);
		}else{
			Intent i=new Intent(activity,LoginActivity.class);
			((Activity)activity).startActivityForResult(i, 9);
		}
	}
	
	/**
	 * Called on every WeChat or Moments click; the receiver unregisters itself after the first
	 * broadcast with the matching action.
	 */
	private void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		activity.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override  
		public void onReceive(Context context, Intent intent){
			// Only a result whose text equals errcode_success starts the server report; any other
			// result just unregisters the receiver.
			if (intent.getAction().equals(ACTION_NAME)){
				String result = intent.getStringExtra("yaner");
				if(result.equals(activity.getResources().getText(R.string.errcode_success))){
					shareTopicResult sResult = new shareTopicResult();
					sResult.execute();
				} 
				activity.unregisterReceiver(this);
			}
		}
    };
	
	/**
	 * A new popup is built on each call; viewId must name a view in the Activity's current layout,
	 * as it is the anchor.
	 */
	public void showShareWindow(){
		initShareTopWindow();
		mPopupWindow.showAtLocation((View) ((Activity) activity).findViewById(viewId),Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}
	
	private void initShareTopWindow() {
		mPopupWindow = null;
		// The root layout is inflated without a parent, because the PopupWindow becomes its
		// container.
		View topWindow = lf.inflate(R.layout.popwindows_share, null);
		LinearLayout toplayout = (LinearLayout) topWindow.findViewById(R.id.toplayout);
		// The outer layout fills the screen, so a tap anywhere off the buttons lands here and
		// closes the popup.
		toplayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				try{
					mPopupWindow.dismiss();
				}catch(Exception e){}
			}
		});
		// Full width and height, and focusable (the last argument), so the popup takes key and
		// touch input.
		mPopupWindow = new PopupWindow(topWindow, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT, true);
		// A background drawable lets the popup handle the back key and touches. A transparent colour
		// keeps it invisible.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);  
		mPopupWindow.setBackgroundDrawable(dw);  
		mPopupWindow.setOutsideTouchable(false);
		
		// For example, sortid "42" gives the collection page with id=42; an empty sortid gives the
		// topic page with the post id mid.
		if(sortid!=null&&sortid.length()>0){
			url="http://www.recipes.example/m/collection.html?id="+sortid;
		}else{
			url="http://www.recipes.example/m/topic.html?id="+mid;
		}
		
		//微信
		ImageView weixinbutton = (ImageView) topWindow.findViewById(R.id.weixin);
		weixinbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Of all the buttons, only this WeChat chat button checks for a post; with none,
				// the click only closes the popup.
				if(wpo!=null){
					//initial WXWebpageObject
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url;

					//initial WXMediaMessage
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webpage;
					// An empty title falls back to the author's nickname followed by "的厨房".
					if(!wpo.getTitle().equals("")){
						msg.title = wpo.getTitle();
					}else{
						msg.title = wpo.getNickname()+"的厨房";
					} 
					msg.description = wpo.getWeibo();
					
					//put Thumb data
					if(wpo.getPicid()!=null&&wpo.getPicid().length()>0){
						try {
							String imageUrl = Constant.RECIPEPIC+wpo.getPicid()+".jpg!s2";
							msg.thumbData = ImageDeal.bmpToByteArray(BitmapFactory.decodeStream(new URL(imageUrl).openStream()), true);
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}
					//initial SendMessageToWX.Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the request's transaction tag.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					//send request
					IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
					boolean isappinstalled = api.isWXAppInstalled();
					// When WeChat is missing, a notice is posted, but the request is still sent
					// and the receiver still registered.
					if(!isappinstalled){
						Message msg1 = new Message();
						msg1.obj = "您的手机未安装微信";
						messageHandler.sendMessage(msg1);
					}
					api.sendReq(req);
					registerBoradcastReceiver();
					// Analytics event keyed by the channel name, with the post id as its value.
					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put("weixin", mid);
					Lotuseed.onEvent("share_topic", map);
				}
			}
		});
		//朋友圈
		ImageView friendbutton = (ImageView) topWindow.findViewById(R.id.weixinfriend);
		friendbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {				
				mPopupWindow.dismiss();
				//initial WXWebpageObject
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;

				//initial WXMediaMessage
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = webpage;
				if(!wpo.getTitle().equals("")){
					msg.title = wpo.getTitle();
				}else{
					msg.title = wpo.getNickname()+"的厨房";
				} 
				msg.description = wpo.getWeibo();
				
				//put Thumb data
				if(wpo.getPicid()!=null&&wpo.getPicid().length()>0){
					try {
						String imageUrl = Constant.RECIPEPIC+wpo.getPicid()+".jpg!s2";
						msg.thumbData = ImageDeal.bmpToByteArray(BitmapFactory.decodeStream(new URL(imageUrl).openStream()), true);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
				//initial SendMessageToWX.Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// The Timeline scene makes this a Moments post; the chat button leaves scene at
				// its default.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				//send request
				IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
				boolean isappinstalled = api.isWXAppInstalled();
				if(!isappinstalled){
					Message msg1 = new Message();
					msg1.obj = "您的手机未安装微信";
					messageHandler.sendMessage(msg1);
				}
				api.sendReq(req);
				registerBoradcastReceiver();
				
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("friends_circle", mid);
				Lotuseed.onEvent("share_topic", map);
			}
		});
				
		//厨友会
		ImageView ecookbutton = (ImageView) topWindow.findViewById(R.id.more);
		// The "more" slot of the layout is reused as the in-app forward button, with its own icon
		// and label.
		ecookbutton.setImageResource(R.drawable.chuyouhui);
		TextView textmore = (TextView) topWindow.findViewById(R.id.textmore);
		textmore.setText("厨友汇");
		ecookbutton.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				forward();
			}
		});
		
		
		//取消
		topWindow.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
		
		
		// Shared by the QQ, QQ Zone and Weibo listeners to read the stored login tokens.
		final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
		
		//QQ
		ImageView qqbutton = (ImageView) topWindow.findViewById(R.id.qq_chat);
		qqbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				QQToken qqtoken = sharedPreferencesUtil.getQQToken(activity);
				Calendar ca = Calendar.getInstance();
				long now = ca.getTimeInMillis();
				// The token counts as valid only if one is stored and its expiry in milliseconds
				// is not before now; an expiry equal to now still passes. Otherwise QQ login
				// opens, and the popup stays shown.
				if (sharedPreferencesUtil.isHaveQQToken(activity)
						&& qqtoken.getQqExpires() >= now) {
					mPopupWindow.dismiss();
					QQShareClass qqShareClass = new QQShareClass((BelrivelActivity)activity,wpo,sortid);
					qqShareClass.share();

					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put("qq", mid);
					Lotuseed.onEvent("share_topic", map);
				} else {
					Intent i = new Intent(activity, QqSsoActivity.class);
					i.putExtra("isBonding", true);
					activity.startActivity(i);
				}
			}
		});

		// QQ空间
		ImageView qzonebutton = (ImageView) topWindow.findViewById(R.id.qq_kongjian);
		qzonebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				QQToken qqtoken = sharedPreferencesUtil.getQQToken(activity);
				Calendar ca = Calendar.getInstance();
				long now = ca.getTimeInMillis();
				if (sharedPreferencesUtil.isHaveQQToken(activity)
						&& qqtoken.getQqExpires() >= now) {
					mPopupWindow.dismiss();
					// The QQ Zone share logs under the same "qq" analytics key as QQ chat.
					QZoneShareClass qqShareClass = new QZoneShareClass((BelrivelActivity)activity,wpo,sortid);
					qqShareClass.shareQzone();

					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put("qq", mid);
					Lotuseed.onEvent("share_topic", map);
				} else {
					Intent i = new Intent(activity, QqSsoActivity.class);
					i.putExtra("isBonding", true);
					activity.startActivity(i);
				}
			}
		});

		//微博
		ImageView sinabutton = (ImageView) topWindow.findViewById(R.id.xinlang);
		sinabutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Token token = sharedPreferencesUtil.getSinaToken(activity);
				Calendar ca = Calendar.getInstance();
				long now = ca.getTimeInMillis();
				// Same expiry rule as for QQ; a missing or expired Sina token opens the OAuth
				// screen instead.
				if (sharedPreferencesUtil.isHaveSinaToken((Activity) activity)
						&& token.getExpires() >= now) {
					mPopupWindow.dismiss();
					Intent i = new Intent(activity, WBShareActivity.class);
					i.putExtra("id", mid);
					String weibo ;
					// A non-empty title is shared as it is. Otherwise the body is used, and a body
					// over 120 characters is cut to its first 119; for example, 130 characters
					// become 119, while exactly 120 are kept whole.
					if(!wpo.getTitle().equals("")){
						weibo = wpo.getTitle();
					}else{
						weibo = wpo.getWeibo();
						if(wpo.getWeibo().length()>120){
							weibo =  wpo.getWeibo().substring(0, 119);
						}
					}
					i.putExtra("title", weibo);
					i.putExtra("image", wpo.getPicid());
					i.putExtra("shareUrl", url);
					activity.startActivity(i);
					
					TreeMap<String, String> map = new TreeMap<String, String>();
					map.put("weibo", mid);
					Lotuseed.onEvent("share_topic", map);
				} else {
					Intent i = new Intent(activity, OAuthActivity.class);
					i.putExtra("isBonding", true);
					activity.startActivity(i);
				}
			}
		});
	}
	
	/**
	 * Any earlier dialog is cancelled first, so cpreDialog only ever refers to the one shown last.
	 */
	protected void showProgress(Context context) {
		if (cpreDialog != null) {
			cpreDialog.cancel();
		}

		cpreDialog = new CustomProgressDialog(context);
		cpreDialog.show();
	}

	/**
	 * Safe to call when no dialog exists or it is already closed.
	 */
	protected void dismissProgress() {
		if (cpreDialog != null && cpreDialog.isShowing()) {
			cpreDialog.dismiss();
		}
	}

	
	/**
	 * 分享成功后调用分享接口并提示结果
	 */
	public class shareTopicResult extends AsyncTask<String, String, Result> {
		/**
		 * Runs on the UI thread before the background report, showing the progress dialog.
		 */
		@Override
		protected void onPreExecute() {
			showProgress(activity);
		}
		@Override
		protected Result doInBackground(String... arg0) {
			// Any exception from the server call is swallowed and the result stays null, so the
			// post-execute step only closes the dialog.
			Result result = null;
			try {
				result = api.shareTopic((Activity) activity);
			} catch (Exception e) {
			}
			return result;
		}
		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			dismissProgress();
			// A message reaches messageHandler only when the server returned a result.
			if (result != null) {
				dismissProgress();
				Message msg = new Message();
				msg.obj = result.getMessage();
				messageHandler.sendMessage(msg);
			}
		}
	}
	
}
