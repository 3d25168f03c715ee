/*
 * Builds a QQ share from a commodity, a ContentBean or a Weibo post and sends it through the
 * Tencent QQShare SDK. Each constructor creates the QQAuth and QQShare objects, then fills name,
 * url, content and image. share() packs these into a Bundle, and doShareToQQ calls shareToQQ on a
 * new thread. The listener shows a toast for cancel, error or completion. When ret is "0" it also
 * reports the share through Api, and records the content id as well when the ContentBean
 * constructor was used.
 */
package cn.belrivel.ui.qq;

import android.os.Bundle;

import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.util.SharedPreferencesUtil;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * qq分享类
 */
public class QQShareClass {

	private BelrivelActivity activity;
	
	/**
	 * Static, so every constructor call replaces the QQAuth held for all instances.
	 */
	public static QQAuth mQQAuth;
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Set only by the ContentBean constructor; when non-null, a successful share also calls
	 * recordShareContent with its id.
	 */
	private ContentBean map = null;
	/**
	 * Written by the listener callbacks once the SDK reports a result, then shown as the toast
	 * text.
	 */
	private String reString = "";
	private int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
	private String name = "";
	private String url = "";
	private String content = "";
	/**
	 * Holds an image id only; share() turns it into a URL.
	 */
	private String image = "";
	private QQShare mQQShare = null; 

	public QQShareClass(BelrivelActivity activity, CommodityPo wpo, String shareUrl) {
		this.activity = activity;
		mQQAuth = QQAuth.createInstance(APP_ID, activity);
		mQQShare = new QQShare(activity,mQQAuth.getQQToken());
		this.name = wpo.getTitle();
		this.url = shareUrl;
		this.content = wpo.getDescription();
		String imageid = wpo.getImageids();
		// getImageids may hold several comma-separated ids and only the first is shared, e.g.
		// "a1,b2" gives "a1".
		if (imageid.contains(",")) {
			imageid = imageid.split(",")[0];
		}
		this.image = imageid;
	}

	public QQShareClass(BelrivelActivity activity, ContentBean map) {
		this.activity = activity;
		mQQAuth = QQAuth.createInstance(APP_ID, activity);
		mQQShare = new QQShare(activity,mQQAuth.getQQToken());
		this.name = map.getName();
		this.url = map.getUrl();
		this.content = map.getContent();
		this.image = map.getImageid();
		this.map = map;
	}

	public QQShareClass(BelrivelActivity activity, WeiboPo wpo, String sortid) {
		this.activity = activity;
		mQQAuth = QQAuth.createInstance(APP_ID, activity);
		mQQShare = new QQShare(activity,mQQAuth.getQQToken());
		this.name = wpo.getTitle();
		// A non-empty sortid links to the collection page and anything else to the topic page for
		// the post, e.g. sortid "12" gives collection.html?id=12.
		if (sortid != null && sortid.length() > 0) {
			this.url = "http://www.recipes.example/m/collection.html?id="
					+ sortid;
		} else {
			this.url = "http://www.recipes.example/m/topic.html?id="
					+ wpo.getId();
		}
		this.content = wpo.getWeibo();
		this.image = wpo.getPicid();
	}

	public String share() {
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, name);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
		// Prefixes Constant.RECIPEPIC and appends ".jpg!s4" to the image id.
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, Constant.RECIPEPIC
				+ image + ".jpg!s4");
		return doShareToQQ(params);
	}

	private String doShareToQQ(final Bundle params) {
		// The SDK call runs on a new thread, so share() returns without waiting for the listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQQShare.shareToQQ(activity, params, new IUiListener() {
					
					@Override
					public void onCancel() {
						reString = "操作已取消!";
						activity.showToast(reString);
						
					}

					@Override
					public void onComplete(Object response) {
						JSONObject jsonObject = (JSONObject) response;
						try {
							// getString throws when "ret" is missing, which sends control to the
							// catch block.
							reString = jsonObject.getString("ret");
							if ("0".equals(reString)) {
								// The content record is sent before shareRecipe, and the toast
								// shows the message from shareRecipe's Result.
								Api api = new Api();
								if (map != null) {
									SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
									String userid = sharedPreferencesUtil.getUserid(activity);
									api.recordShareContent(map.getId(), "3", "1", userid);
								}
								Result res = api.shareRecipe(activity);
								reString = res.getMessage();
							}else{
								reString = "分享失败！";
							}
						} catch (Exception e) {
							reString = "分享成功!";
						}
						activity.showToast(reString);
					}

					@Override
					public void onError(UiError e) {
						reString = "分享失败！";
						activity.showToast(reString);
					}
				});
			}
		}).start();
		return reString;
	}
}
