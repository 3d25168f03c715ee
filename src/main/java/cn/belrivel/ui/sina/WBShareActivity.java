/*
 * Activity that posts an item to Sina Weibo and counts the share on the server. onCreate reads id,
 * image, title, type and shareUrl from the Intent and builds the post text. It then registers with
 * the Weibo SDK and calls sendMessage, which picks a multi- or single-message request by the
 * client's API level and sends it from a background thread. The share is counted in giveRecord
 * when an id is present, and again in onResponse on code 0 or in onNewIntent when response
 * handling throws.
 */
package cn.belrivel.ui.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.util.SharedPreferencesUtil;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 微博分享类
 * 
 */
public class WBShareActivity extends Activity implements
		IWeiboHandler.Response {

	private static final String TAG = "WBShareActivity";
	/**
	 * Static and reassigned in every onCreate, so it holds the API of the latest instance.
	 */
	public static IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * All five are read from the launching Intent and become null when an extra is absent.
	 */
	private String id="", image = "", title = "",type="",shareUrl="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sina_oauth);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		image = intent.getStringExtra("image");
		title = intent.getStringExtra("title");
		type = intent.getStringExtra("type");
		shareUrl = intent.getStringExtra("shareUrl");
		// Type "recipe" wraps the title in a sentence with the link; any other type appends the
		// link and attribution, e.g. title "Soup" and link "u" give "Soupu  (分享自@美食小站 )".
		if("recipe".equals(type)){
			title = "我在#美食小站Android客户端#发现了"+title+"的做法，很不错，分享给大家！  "+shareUrl+"   (分享自@美食小站)";
		}else{
			title = title + shareUrl + "  " + "(分享自@美食小站 )";
		}
		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				WeiboConstants.CONSUMER_KEY);
		// 注册到新浪微博
		mWeiboShareAPI.registerApp();
		if (savedInstanceState != null) {
			// Activity 被重新初始化时，接收微博客户端返回的数据
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		// The image counts as present only when it is non-null, non-empty and not the literal text
		// "null"; the equals check comes first, so a null image does not throw there.
		if(!"null".equals(image)&&image!=null&&image.length()>0){
			sendMessage(true, true);
		}else{
			sendMessage(true, false);
		}
		// When an id is present, the share is counted off the main thread as the request goes out,
		// before any result arrives.
		if (id != null && id.length() > 0) {
			new Thread() {
				public void run() {
					giveRecord();
				}
			}.start();
		}
		// Runs right after the send and record threads are started, without waiting for either.
		finish();
	}
	/**
	 * Calls shareRecipe first, then recordShareContent only for type "recipe", using the Intent id
	 * and the stored user id.
	 */
	private void giveRecord(){
		Api api = new Api();
		api.shareRecipe(WBShareActivity.this);
		if ("recipe".equals(type)) {
			SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
			String userid = sharedPreferencesUtil
					.getUserid(WBShareActivity.this);
			api.recordShareContent(id, "1","1", userid);
		}
	}
	/**
	 * 获取分享的文本内容
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = title;
		return textObject;
	}

	/**
	 * 获取分享的图片内容
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// returnBitMap downloads on the calling thread; a failed download leaves a null bitmap in
		// the ImageObject.
		imageObject
				.setImageObject(returnBitMap(Constant.RECIPEPIC + image + ".jpg!s4"));
		return imageObject;
	}

	/**
	 * Opens an HttpURLConnection and decodes the whole stream with BitmapFactory. IO errors are
	 * printed and yield null, and decodeStream also gives null for data it cannot decode.
	 */
	private Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
	 */
	private void sendMessage(final boolean hasText, final boolean hasImage) {

		// The API level is read only after this check confirms a supporting client; otherwise a
		// toast is shown and the activity finishes.
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			final int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
			// The image is fetched, and the request sent after it, off the main thread.
			new Thread() {
				public void run() {
					// At 10351 or above, text and image travel together in one multi-message;
					// below it, only one media object can be sent.
					if (supportApi >= 10351) {
						sendMultiMessage(hasText, hasImage);
					} else {
						sendSingleMessage(hasText, hasImage);
					}
				}
			}.start();
		} else {
			Toast.makeText(this, "微博客户端未安装或微博客户端是非官方版本。", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。 当{@link IWeiboShareAPI#getWeiboAppSupportAPI()}
	 * < 10351 时，只能分享单条消息。
	 * 
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 */
	private void sendSingleMessage(boolean hasText, boolean hasImage) {

		// 1. 初始化微博的分享消息
		// 用户可以分享文本、图片、网页、音乐、视频中的一种
		WeiboMessage weiboMessage = new WeiboMessage();
		// Both branches set the same mediaObject field, so when both flags are true the image
		// replaces the text and only the image is sent.
		if (hasText) {
			weiboMessage.mediaObject = getTextObj();
		}
		if (hasImage) {
			weiboMessage.mediaObject = getImageObj();
		}
		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。 注意：当
	 * {@link IWeiboShareAPI#getWeiboAppSupportAPI()}>= 10351
	 * 时，支持同时分享多条消息，同时可以分享文本、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。
	 * 
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Text and image go into separate fields here, so both are kept.
		if (hasText) {
			weiboMessage.textObject = getTextObj();
		}
		if (hasImage) {
			weiboMessage.mediaObject = getImageObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	// 接收微博客户端返回的分享结果，处理失败时直接记录分享
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {

			// handleWeiboResponse passes the client's result to onResponse on this activity.
			mWeiboShareAPI.handleWeiboResponse(intent, this);
		} catch (Exception e) {
			Api api = new Api();
			api.shareRecipe(this);
			SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
			String userid = sharedPreferencesUtil.getUserid(this);
			api.recordShareContent(id, "1", "1", userid);
		}
	}

	// 在此上下文获得结果
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only code 0 counts the share on the server; codes 1 and 2 show a toast and finish, and
		// any other code does nothing at all.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			Api api = new Api();
			api.shareRecipe(this);
			SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
			String userid = sharedPreferencesUtil.getUserid(this);
			// Unlike giveRecord, this records the content for every type, including when id is
			// null.
			api.recordShareContent(id, "1", "1", userid);
			finish();
			break;
		case 1:
			Toast.makeText(this, "失败", Toast.LENGTH_LONG).show();
			finish();
			break;
		case 2:
			Toast.makeText(this,
					"失败" + "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			finish();
			break;
		}
	}
}
