/*
 * Builds a Qzone share from a commodity, a ContentBean or a Weibo post and sends it with
 * Tencent.shareToQzone. The constructors create the Tencent instance and fill name, url, content
 * and image. shareQzone puts these in a Bundle under literal keys, with the image as a one-element
 * URL list. doShareToQzone then calls the SDK on a new thread. On a ret of "0" the listener
 * reports the share through Api, recording the content id too for a ContentBean, and every outcome
 * ends in a toast.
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

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * qzone分享类
 */
public class QZoneShareClass {
	private BelrivelActivity activity;
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Sent as the req_type value in the share Bundle.
	 */
	private int shareType = 1;
	private String name = "";
	private String url = "";
	private String content = "";
	private String image = "";
	Tencent tencent;
	/**
	 * Set only by the ContentBean constructor; when non-null, a successful share also records its
	 * id.
	 */
	private ContentBean map = null;

	public QZoneShareClass(BelrivelActivity activity, CommodityPo wpo,
			String shareUrl) {
		this.activity = activity;
		tencent = Tencent.createInstance(APP_ID, activity);
		this.name = wpo.getTitle();
		this.url = shareUrl;
		this.content = wpo.getDescription();
		String imageid = wpo.getImageids();
		// Only the first of several comma-separated image ids is used, e.g. "a1,b2" gives "a1".
		if (imageid.contains(",")) {
			imageid = imageid.split(",")[0];
		}
		this.image = imageid;
	}

	public QZoneShareClass(BelrivelActivity activity, ContentBean map) {
		this.activity = activity;
		tencent = Tencent.createInstance(APP_ID, activity);
		this.name = map.getName();
		this.url = map.getUrl();
		this.content = map.getContent();
		this.image = map.getImageid();
		this.map = map;
	}

	/**
	 * @param wpo
	 *            微博内容
	 * @param sortid
	 *            合集的id，为空时分享话题
	 */
	public QZoneShareClass(BelrivelActivity activity, WeiboPo wpo, String sortid) {
		this.activity = activity;
		tencent = Tencent.createInstance(APP_ID, activity);
		this.name = wpo.getTitle();
		// A non-empty sortid selects the collection page; a null or empty one selects the topic
		// page for the post's id.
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

	public void shareQzone() {
		final Bundle params = new Bundle();
		params.putInt("req_type", shareType);
		params.putString("title", name);
		params.putString("summary", content);
		params.putString("targetUrl", url);
		ArrayList<String> imageUrls = new ArrayList<String>();
		// A null or empty image leaves the list empty instead of adding a URL with no id; the
		// empty list is still put into the Bundle.
		if (image != null && image.length() > 0) {
			imageUrls.add(Constant.RECIPEPIC + image + ".jpg!s4");
		}
		params.putStringArrayList("imageUrl", imageUrls);
		doShareToQzone(params);
	}

	private void doShareToQzone(final Bundle params) {
		// The SDK call runs on a new thread, and shareQzone returns at once without a result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				tencent.shareToQzone(activity, params, new IUiListener() {

					@Override
					public void onCancel() {
						activity.showToast("操作已取消！");
					}

					@Override
					public void onError(UiError e) {
						activity.showToast("分享失败！");
					}

					@Override
					public void onComplete(Object response) {
						JSONObject object = ((JSONObject) response);
						// Unlike the QQ class, the result text is local to the callback and never
						// stored on the instance.
						String reString;
						try {
							reString = object.getString("ret");
							if ("0".equals(reString)) {
								Api api = new Api();
								// The content record is sent only for ContentBean shares, and
								// always before shareRecipe.
								if (map != null) {
									SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
									String userid = sharedPreferencesUtil
											.getUserid(activity);
									api.recordShareContent(map.getId(), "3",
											"1", userid);
								}

								Result res = api.shareRecipe(activity);
								reString = res.getMessage();
							} else {
								reString = "分享失败！";
							}
						} catch (Exception e) {
							reString = "分享成功!";
						}
						activity.showToast(reString);
					}
				});
			}
		}).start();
	}

}
