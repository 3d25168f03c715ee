/*
 * Shares content to WeChat through the open SDK and hands in-app shares to PublishTalkActivity.
 * The three WeChat methods follow one flow: show a progress dialog that cannot be cancelled, load
 * the image with Glide as a 164x164 bitmap, build a WXMediaMessage in the callback with a JPEG
 * thumbnail from compressByQuality, send it through WxManager's API, and dismiss the dialog on the
 * recycled, success, error and load-failure paths. Share links come from getShareUrl, which fills
 * an {id} placeholder in a template taken from the cached ShareUrl or from a built-in default for
 * each type code. The static cache is loaded lazily from a JSON string in SharedPreferencesUtil.
 */
package cn.belrivel.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.belrivel.api.GsonManager;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.ShareContent;
import cn.belrivel.bean.ShareUrl;
import cn.belrivel.ui.activities.PublishTalkActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareUtil {

    public static final String WECHAT_FRIEND = "微信好友";
    public static final String WECHAT_MOMENTS = "朋友圈";

    /**
     * Cache shared by every call to getShareUrls; while its no-remote flag is set, each call tries
     * to load it again.
     */
    private static ShareUrl shareUrl;

    public static void shareWxMini(final Activity activity, final String wxPath, final ShareContent shareContent) {
        // A finishing activity is skipped here because the progress dialog and the Glide load are
        // both bound to it.
        if (activity == null || activity.isFinishing() || shareContent == null) return;
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Glide.with(activity)
                .asBitmap()
                .load(shareContent.getImageUrl())
                .apply(new RequestOptions().override(164, 164))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Logs whether the Glide callback runs on the main thread.
                        Log.e("TTTTTAG", "onResourceReady : " + (Looper.getMainLooper() == Looper.myLooper()));
                        // A recycled bitmap cannot be encoded, so the share stops with the failure
                        // toast and the dialog is dismissed.
                        if (resource.isRecycled()) {
                            progressDialog.dismiss();
                            ToastUtil.show("分享失败");
                            return;
                        }
                        try {
                            WXMiniProgramObject wxPathMini = new WXMiniProgramObject();
                            wxPathMini.webpageUrl = shareContent.getUrl();
                            wxPathMini.miniprogramType = 0;
                            wxPathMini.userName = "YOUR_MINI_PROGRAM_USERNAME";
                            wxPathMini.path = wxPath;
                            WXMediaMessage mediaMessage = new WXMediaMessage(wxPathMini);
                            mediaMessage.title = shareContent.getTitle();
                            mediaMessage.description = shareContent.getText();
                            // 1024 * 120 is 122,880 bytes, the largest thumbnail size that
                            // compressByQuality aims for.
                            mediaMessage.thumbData = compressByQuality(resource, 1024 * 120);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The transaction is built inline as the current millis followed by
                            // "webpage", the reverse order of buildTransaction.
                            req.transaction = System.currentTimeMillis() + "webpage";
                            req.message = mediaMessage;
                            // The mini program card always goes to a chat; it takes no friend or
                            // timeline choice.
                            req.scene = SendMessageToWX.Req.WXSceneSession; //发送的目标场景：好友
                            WxManager.getWxApi(activity).sendReq(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("分享失败");
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        progressDialog.dismiss();
                        ToastUtil.show("分享失败");
                    }
                });
    }

    /**
     * 压缩质量
     *
     * @param bitmap  bitmap
     * @param maxSize max bytes
     * @return byte[]
     */
    public static byte[] compressByQuality(Bitmap bitmap, long maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // Quality 100 is tried first, so an image that already fits keeps full quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (baos.size() <= maxSize) {
            return baos.toByteArray();
        }
        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);
        // If even quality 0 is at or above maxSize, that smallest output is returned even though
        // it exceeds the limit.
        if (baos.size() >= maxSize) {
            return baos.toByteArray();
        }
        long length;
        int start = 0;
        int end = quality;
        int mid = 0;
        // 二分查找不超过 maxSize 的最高质量
        while (start < end) {
            mid = (start + end) / 2;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, mid, baos);
            length = baos.size();
            // An exact match stops the search with that probe's bytes already in the buffer.
            if (length == maxSize) {
                break;
            } else if (length > maxSize) {
                end = mid - 1;
            } else {
                start = mid + 1;
            }
        }
        // When the last probe was too large, the buffer still holds that oversized output, so it
        // is re-encoded at end. When the last probe fit or matched, the buffer already holds it.
        if (end == mid - 1) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, end, baos);
        }
        return baos.toByteArray();
    }

    public static void share(final Activity activity, final ShareContent shareContent) {
        // Unlike shareWxMini, this does not check isFinishing().
        if (activity == null || shareContent == null) return;
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Glide.with(activity)
                .asBitmap()
                .load(shareContent.getImageUrl())
                .apply(new RequestOptions().override(164, 164))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.e("TTTTTAG", "onResourceReady : " + (Looper.getMainLooper() == Looper.myLooper()));
                        if (resource.isRecycled()) {
                            progressDialog.dismiss();
                            ToastUtil.show("分享失败");
                            return;
                        }
                        try {
                            WXWebpageObject webpageObject = new WXWebpageObject();
                            webpageObject.webpageUrl = shareContent.getUrl();
                            WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
                            mediaMessage.title = shareContent.getTitle();
                            mediaMessage.description = shareContent.getText();
                            mediaMessage.thumbData = compressByQuality(resource, 1024 * 120);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = mediaMessage;
                            // isFriend() chooses the scene: a chat when true, the Moments timeline
                            // otherwise.
                            req.scene = shareContent.isFriend() ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline; //发送的目标场景：好友或朋友圈
                            WxManager.getWxApi(activity).sendReq(req);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            ToastUtil.show("分享失败");
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        progressDialog.dismiss();
                        ToastUtil.show("分享失败");
                    }
                });
    }

    private static String buildTransaction(final String type) {
        // A null type gives just the current millis; "img" gives "img" followed by the millis, so
        // requests sent in different milliseconds get different ids.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }

    public static void shareImage(final Activity activity, final boolean isFriend, final String imageUrl) {
        if (activity == null || TextUtils.isEmpty(imageUrl)) return;
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Glide.with(activity)
                .asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions().override(164, 164))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.e("TTTTTAG", "onResourceReady : " + (Looper.getMainLooper() == Looper.myLooper()));
                        if (resource.isRecycled()) {
                            progressDialog.dismiss();
                            ToastUtil.show("分享失败");
                            return;
                        }
                        try {
                            //初始化 WXImageObject 和 WXMediaMessage 对象
                            WXImageObject imgObj = new WXImageObject(resource);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;
                            //设置缩略图
                            final int height = (int) ((100 * resource.getHeight()) / (float)resource.getWidth());
                            Bitmap bmp = Bitmap.createScaledBitmap(resource, 100, height, true);
                            msg.thumbData = compressByQuality(bmp, 1024 * 120);
                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("img");
                            req.message = msg;
                            req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline; //发送的目标场景：好友或朋友圈
                            WxManager.getWxApi(activity).sendReq(req);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            ToastUtil.show("分享失败");
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        progressDialog.dismiss();
                        ToastUtil.show("分享失败");
                    }
                });
    }

    /**
     * The boolean is not read; passing null picks the AvoidResultManager overload, which then
     * opens the activity through PublishTalkActivity.start.
     */
    public static void shareShiHua(Context context, String id, String editName, String imageId, String content, String flag, String type, boolean isFromTalkShare) {
        shareShiHua(context, id, editName, imageId, content, flag, type, null);
    }

    public static void shareShiHua(Context context, String id, String editName, String imageId, String content, String flag, String type, AvoidResultManager avoidResultManager) {
        final ContentBean contentBean = new ContentBean();
        contentBean.setUrl(getShareUrl(type, id));
        contentBean.setEditname(editName);
        contentBean.setImageid(imageId);
        // Content is cut to its first 99 characters, so a 150-character text keeps 99; null
        // becomes an empty string.
        contentBean.setContent(content == null ? "" : content.length() > 99 ? content.substring(0, 99) : content);
        contentBean.setId(id);
        contentBean.setName(flag);
        contentBean.setType(type);
        // With a manager, the activity is started through startForResult with the bean and an
        // isFromTalkShare flag of true as extras; without one, the bean alone is passed to
        // start().
        if (avoidResultManager != null) {
            Intent intent = new Intent(context, PublishTalkActivity.class);
            intent.putExtra("extra_shi_hua_share_bean", contentBean);
            intent.putExtra("isFromTalkShare", true);
            avoidResultManager.startForResult(intent, 67, null);
        } else {
            PublishTalkActivity.start(context, contentBean);
        }
    }

    /**
     * Recognised type codes are "0", "1", "2", "3", "4", "6" and "7"; any other code, including
     * null, returns an empty string.
     */
    public static String getShareUrl(String type, String id) {
        String shareUrl = "";
        // getShareUrls never returns null, so the getters below can be called without a check.
        ShareUrl shareUrls = ShareUtil.getShareUrls();
        if ("1".equals(type)) {
            shareUrl = !TextUtils.isEmpty(shareUrls.getCollectionsort()) ? shareUrls
                    .getCollectionsort() : "http://m.cooking.example/share?id={id}";
            // A remote template is used only when it is non-empty, otherwise the built-in one is.
            // The {id} placeholder is replaced each time, so for type "2" with no remote talk
            // template and id "15" the link ends in "?id=15". A null id makes String.replace throw
            // for any recognised type.
            shareUrl = shareUrl.replace("{id}", id);
        } else if ("0".equals(type)) {
            shareUrl = !TextUtils.isEmpty(shareUrls.getRecipe()) ? shareUrls.getRecipe()
                    : "http://m.cooking.example/recipeDetail/{id}";
            shareUrl = shareUrl.replace("{id}", id);
        } else if ("2".equals(type)) {
            shareUrl = !TextUtils.isEmpty(shareUrls.getTalk()) ? shareUrls.getTalk()
                    : "http://www.cooking.example/m/talk.html?id={id}";
            shareUrl = shareUrl.replace("{id}", id);
        } else if ("3".equals(type)) {
            shareUrl = !TextUtils.isEmpty(shareUrls.getTalktopic()) ? shareUrls
                    .getTalktopic() : "http://www.cooking.example/m/talktopic.html?id={id}";
            shareUrl = shareUrl.replace("{id}", id);
        } else if ("4".equals(type)) {
            shareUrl = !TextUtils.isEmpty(shareUrls.getOnlineteach()) ? shareUrls
                    .getOnlineteach() : "http://www.cooking.example/share/onlineteach/{id}.html";
            shareUrl = shareUrl.replace("{id}", id);
        } else if ("7".equals(type)) {// 专辑
            shareUrl = !TextUtils.isEmpty(shareUrls.getTeachalbum()) ? shareUrls
                    .getTeachalbum() : "http://www.cooking.example/html/teachalbum.html?id={id}";
            shareUrl = shareUrl.replace("{id}", id);
        } else if ("6".equals(type)) {
            shareUrl = !TextUtils.isEmpty(shareUrls.getArticle()) ? shareUrls
                    .getArticle() : "http://www.cooking.example/page/article/{id}";
            shareUrl = shareUrl.replace("{id}", id);
        }
        return shareUrl;
    }

    public static ShareUrl getShareUrls() {
        // A cache created as a fallback keeps its no-remote flag, so later calls keep re-reading
        // the stored JSON until a parse succeeds.
        if (shareUrl == null || shareUrl.isNoRemoteShareUrl()) {
            try {
                String json = SharedPreferencesUtil.getStaticString("shareUrlJson");
                // A missing or empty JSON string makes fromJson return null, so the next line
                // throws; the catch leaves the cache null for the fallback below.
                shareUrl = GsonManager.instance().getGson().fromJson(json, ShareUrl.class);
                shareUrl.setNoRemoteShareUrl(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fallback is an empty ShareUrl, so every template getter is empty and getShareUrl
        // uses its built-in defaults.
        if (shareUrl == null) {
            shareUrl = new ShareUrl();
            shareUrl.setNoRemoteShareUrl(true);
        }
        return shareUrl;
    }

    public static String getWxMiniWxPath(String type, String id) {
        String wxPath = null;
        // Only types "0" and "2" have mini program paths; any other type returns null.
        if ("0".equals(type)) {
            wxPath = "packageA/pages/menuDetail/menuDetail?id=" + id;
        } else if ("2".equals(type)) {
            wxPath = "packageA/pages/talkDetail/index?id=" + id;
        }
        return wxPath;
    }

    public static String getCourseShareContent(long startTime, int livetype, String title, String teacherName) {
        final String time = TimeUtil.getTargetTime(startTime);
        final String week = TimeUtil.getWeek(time);
        final String startTimeStr = TimeUtil.date2MDchina(time) + " " + week + " " + TimeUtil.date2HM(time) + "开始";
        // Live type 5 gets a fixed text without the time; any other type names the start as month
        // and day, weekday, and hour and minute, all formatted by TimeUtil.
        return livetype == 5 ?
                "网上厨房视频课|【" + teacherName + "】的【" + title + "】课来啦～" :
                "想学【" + title + "】？【" + teacherName + "】【" + startTimeStr + "】就教你！";
    }
}
