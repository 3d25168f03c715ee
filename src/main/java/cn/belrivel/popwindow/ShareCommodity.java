/*
 * Shows a full-screen share sheet for one commodity and sends it to WeChat chat, WeChat timeline,
 * QQ, QZone or Sina Weibo. showShareWindow rebuilds the popup from its layout on every call,
 * wiring one click listener per button, and centres it over the view whose id was given to the
 * constructor. The two WeChat buttons build a webpage message from the commodity's url, title,
 * description and first image, send it through the WeChat SDK, then register a broadcast receiver;
 * when that receiver sees the success code it runs shareTopicResult, which reports the share to
 * the server off the UI thread behind a progress dialog. The QQ, QZone and Weibo buttons share
 * only while a stored token has not expired, and otherwise open a login activity instead. Each
 * send path also logs a Lotuseed event keyed by the commodity id.
 */
package cn.belrivel.popwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.bean.QQToken;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.Token;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.qq.QQShareClass;
import cn.belrivel.ui.qq.QZoneShareClass;
import cn.belrivel.ui.qq.QqSsoActivity;
import cn.belrivel.ui.sina.OAuthActivity;
import cn.belrivel.ui.sina.WBShareActivity;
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

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.TreeMap;

/**
 * 分享弹出窗口
 */
public class ShareCommodity {

    /**
     * Replaced on each showShareWindow call; every sharing listener dismisses it before it sends
     * anything.
     */
    private PopupWindow mPopupWindow;
    // 显示Toast
    private ShowToast toast;
    private LayoutInflater layoutInflater;
    /**
     * Held as a Context but cast to Activity for toasts, findViewById and the token checks.
     */
    private Context activity;
    /**
     * Id of a view in the activity's layout; the popup is shown through it in showShareWindow.
     */
    private int viewId;
    private Api api;
    /**
     * Used both as the receiver's filter action and as the action checked in onReceive, so the
     * WeChat result broadcast must carry exactly this action.
     */
    private final String ACTION_NAME = "微信分享";
    /**
     * Value for every analytics event and the "id" extra passed to the Weibo share screen.
     */
    private String cid;
    /**
     * Receives Message objects whose obj is text to show; it wraps the toast built in the
     * constructor.
     */
    private MessageHandler messageHandler = null;
    private CommodityPo commodityPo;
    /**
     * At most one progress dialog is tracked; showProgress cancels the previous one before
     * replacing it.
     */
    private CustomProgressDialog cpreDialog = null;

    /**
     * Snapshot of the commodity url taken when the window is built; every share path sends this
     * value.
     */
    private String url = "";

    /**
     * The context must be an Activity (it is cast below), and an BelrivelActivity for the QQ buttons.
     * A null commodityPo is replaced by an empty bean so the click handlers can read it, but cid
     * then stays null and is sent as null to the analytics events.
     */
    public ShareCommodity(Context activity, CommodityPo commodityPo, int viewId) {
        this.activity = activity;
        api = new Api();
        toast = new ShowToast((Activity) activity);
        messageHandler = new MessageHandler(toast);
        this.viewId = viewId;

        if (commodityPo != null) {
            this.cid = commodityPo.getId();
            this.commodityPo = commodityPo;
        } else {
            this.commodityPo = new CommodityPo();
        }

        // Inflater for the popup layout in initShareTopWindow.
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 注册微信分享事件的广播
     */
    private void registerBoradcastReceiver() {
        // 注册微信分享
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        // 注册广播
        activity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    public void showShareWindow() {
        // Building the window here means the listeners always read the current commodityPo and
        // url.
        this.initShareTopWindow();
        // The found view only anchors the popup to the activity's window; Gravity.CENTER with
        // offsets 0,0 centres it on the screen.
        mPopupWindow.showAtLocation((View) ((Activity) activity).findViewById(viewId),
                Gravity.CENTER, 0, 0);
        mPopupWindow.update();
    }

    // 微信分享广播接收
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ACTION_NAME)) {
                // 返回值
                String result = intent.getStringExtra("yaner");
                // Only a result equal to the errcode_success string triggers the server report;
                // any other result just unregisters the receiver.
                if (result.equals(activity.getResources().getText(
                        R.string.errcode_success))) {

                    // 分享成功后调用分享接口
                    shareTopicResult sResult = new shareTopicResult();
                    sResult.execute();
                }
                // Unregistering on every matching broadcast, success or not, keeps the receiver
                // from staying registered between shares.
                activity.unregisterReceiver(mBroadcastReceiver);
            }
        }
    };

    /**
     * 初始化分享窗口
     */
    private void initShareTopWindow() {
        mPopupWindow = null;
        View topWindow = layoutInflater.inflate(R.layout.popwindows_share, null);
        ImageView more = (ImageView)topWindow.findViewById(R.id.more);
        // The "more" icon and its label are hidden, leaving only the five share targets and
        // cancel.
        more.setVisibility(View.GONE);
        TextView textmore = (TextView)topWindow.findViewById(R.id.textmore);
        textmore.setVisibility(View.GONE);
        // Fills the parent in both directions and is focusable, so it takes input until dismissed.
        mPopupWindow = new PopupWindow(topWindow,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        // Fully transparent background (alpha 0), so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(false);

        this.url = commodityPo.getUrl();
        // 微信分享点击监听事件
        ImageView weixinbutton = (ImageView) topWindow.findViewById(R.id.weixin);
        weixinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
                if (commodityPo != null) {
                    // 初始化一个WXWebpageObject对象
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;

                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = webpage;
                    // An empty title falls back to the editor name followed by 的商品.
                    if (!commodityPo.getTitle().equals("")) {
                        msg.title = commodityPo.getTitle();
                    } else {
                        msg.title = commodityPo.getEditorname() + "的商品";
                    }
                    msg.description = commodityPo.getDescription();
                    // The thumbnail comes from the first image id: "12,34" becomes
                    // Constant.RECIPEPIC + "12.jpg!s2", and a single id "12" gives the same url.
                    if (commodityPo.getImageids() != null && commodityPo.getImageids().length() > 0) {
                        try {
                            String imageid = commodityPo.getImageids();
                            String imageUrl = "";
                            if (imageid.contains(",")) {
                                String[] imageIds = imageid.split(",");
                                imageUrl = Constant.RECIPEPIC + imageIds[0] + ".jpg!s2";
                            } else {
                                imageUrl = Constant.RECIPEPIC + imageid + ".jpg!s2";
                            }
                            // The image is downloaded and decoded inside the click handler; any
                            // failure is printed and leaves thumbData unset, and the message is
                            // still sent without a thumbnail.
                            URL myurl = new URL(imageUrl);
                            InputStream is = myurl.openStream();
                            msg.thumbData = ImageDeal.bmpToByteArray(BitmapFactory.decodeStream(is), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // transaction用于唯一标识一个请求
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    // 发送的数据对象
                    req.message = msg;
                    // 微信对应的appid
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID",
                            true);
                    // When WeChat is missing the toast text is posted, but sendReq and the
                    // receiver registration below still run.
                    boolean isappinstalled = api.isWXAppInstalled();
                    if (!isappinstalled) {
                        Message msg1 = new Message();
                        msg1.obj = "您的手机未安装微信";
                        messageHandler.sendMessage(msg1);
                    }
                    api.sendReq(req);
                    // 注册
                    registerBoradcastReceiver();

                    // 莲籽统计
                    TreeMap<String, String> map = new TreeMap<String, String>();
                    map.put("weixin", cid);
                    // Chat shares log key "weixin" under event "share_topic".
                    Lotuseed.onEvent("share_topic", map);
                }
            }
        });

        // 朋友圈分享点击监听
        ImageView friendbutton = (ImageView) topWindow
                .findViewById(R.id.weixinfriend);
        friendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same message building as the chat button, except for the scene set below.
                mPopupWindow.dismiss();

                // 初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;

                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = webpage;
                if (!commodityPo.getTitle().equals("")) {
                    msg.title = commodityPo.getTitle();
                } else {
                    msg.title = commodityPo.getEditorname() + "的商品";
                }
                msg.description = commodityPo.getDescription();
                if (commodityPo.getImageids() != null && commodityPo.getImageids().length() > 0) {
                    try {

                        String imageid = commodityPo.getImageids();
                        String imageUrl = "";
                        if (imageid.contains(",")) {
                            String[] imageIds = imageid.split(",");
                            imageUrl = Constant.RECIPEPIC + imageIds[0] + ".jpg!s2";
                        } else {
                            imageUrl = Constant.RECIPEPIC + imageid + ".jpg!s2";
                        }
                        URL myurl = new URL(imageUrl);
                        InputStream is = myurl.openStream();
                        msg.thumbData = ImageDeal.bmpToByteArray(BitmapFactory.decodeStream(is), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // transaction用于唯一标识一个请求
                req.transaction = String.valueOf(System.currentTimeMillis());
                // 发送的数据对象
                req.message = msg;
                // 将微信好友列表或朋友圈分享对应的常量值添加到SendMessageToWX.Req.scene上
                req.scene = 1;
                // 微信对应的appid
                IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID",
                        true);
                boolean isappinstalled = api.isWXAppInstalled();
                if (!isappinstalled) {
                    Message msg1 = new Message();
                    msg1.obj = "您的手机未安装微信";
                    messageHandler.sendMessage(msg1);
                }
                api.sendReq(req);
                // 注册
                registerBoradcastReceiver();

                // 莲籽统计
                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("friends_circle", cid);
                // Timeline shares log key "friends_circle" under a separate event,
                // "share_commodity".
                Lotuseed.onEvent("share_commodity", map);
            }
        });

        // 取消按钮
        View cancelBut = topWindow.findViewById(R.id.cancel);
        cancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // One helper is shared by the QQ, QZone and Weibo listeners; it is final so the anonymous
        // classes can capture it.
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
        // qq点击事件监听
        ImageView qqbutton = (ImageView) topWindow.findViewById(R.id.qq_chat);
        qqbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QQToken qqtoken = sharedPreferencesUtil
                        .getQQToken(activity);
                Calendar ca = Calendar.getInstance();
                long now = ca.getTimeInMillis();
                // Sharing needs a stored token whose expiry is at or after the current time in
                // milliseconds; an expiry equal to now still counts as valid.
                if (sharedPreferencesUtil.isHaveQQToken(activity)
                        && qqtoken.getQqExpires() >= now) {
                    mPopupWindow.dismiss();
                    QQShareClass qqShareClass;
                    // QQShareClass needs a BelrivelActivity, so the cast fails for any other
                    // activity type.
                    qqShareClass = new QQShareClass((BelrivelActivity) activity,
                            commodityPo, url);
                    qqShareClass.share();

                    // 莲籽统计
                    TreeMap<String, String> map = new TreeMap<String, String>();
                    map.put("qq", cid);
                    Lotuseed.onEvent("share_topic", map);
                } else {
                    // Without a valid token the popup stays open and the QQ login screen opens
                    // with isBonding set to true.
                    Intent i = new Intent(activity, QqSsoActivity.class);
                    i.putExtra("isBonding", true);
                    activity.startActivity(i);
                }

            }
        });

        // QQ空间点击事件监听
        ImageView qzonebutton = (ImageView) topWindow
                .findViewById(R.id.qq_kongjian);
        qzonebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                QQToken qqtoken = sharedPreferencesUtil
                        .getQQToken(activity);
                Calendar ca = Calendar.getInstance();
                long now = ca.getTimeInMillis();
                // Same token rule as the QQ button; QZone shares log the same "qq" key and
                // "share_topic" event as QQ chat.
                if (sharedPreferencesUtil.isHaveQQToken(activity)
                        && qqtoken.getQqExpires() >= now) {
                    mPopupWindow.dismiss();
                    QZoneShareClass qqShareClass;
                    qqShareClass = new QZoneShareClass((BelrivelActivity) activity,
                            commodityPo, url);
                    qqShareClass.shareQzone();

                    // 莲籽统计
                    TreeMap<String, String> map = new TreeMap<String, String>();
                    map.put("qq", cid);
                    Lotuseed.onEvent("share_topic", map);
                } else {
                    Intent i = new Intent(activity, QqSsoActivity.class);
                    i.putExtra("isBonding", true);
                    activity.startActivity(i);
                }
            }
        });

        // 微博按钮点击事件监听
        ImageView sinabutton = (ImageView) topWindow.findViewById(R.id.xinlang);
        sinabutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Token token = sharedPreferencesUtil
                        .getSinaToken(activity);
                Calendar ca = Calendar.getInstance();
                long now = ca.getTimeInMillis();
                // Weibo uses its own stored token, checked against the current time like the QQ
                // token.
                if (sharedPreferencesUtil.isHaveSinaToken((Activity) activity)
                        && token.getExpires() >= now) {
                    mPopupWindow.dismiss();
                    Intent i = new Intent(activity, WBShareActivity.class);
                    i.putExtra("id", cid);
                    String weibo;
                    // The Weibo text is the title, or the description when the title is empty; a
                    // 150-character description becomes its first 119 characters, while one of 120
                    // or fewer is kept whole.
                    if (!commodityPo.getTitle().equals("")) {
                        weibo = commodityPo.getTitle();
                    } else {
                        weibo = commodityPo.getDescription();
                        if (commodityPo.getDescription().length() > 120) {
                            weibo = commodityPo.getDescription()
                                    .substring(0, 119);
                        }
                    }
                    i.putExtra("title", weibo);

                    // 图片ID
                    String imageid = commodityPo.getImageids();
                    // Only the first image id is passed; a single id, or null, is passed
                    // unchanged.
                    if (imageid != null && imageid.contains(",")) {
                        String[] imageIds = imageid.split(",");
                        imageid = imageIds[0];
                    }
                    i.putExtra("image", imageid);
                    i.putExtra("shareUrl", url);

                    activity.startActivity(i);

                    // 莲籽统计
                    TreeMap<String, String> map = new TreeMap<String, String>();
                    map.put("weibo", cid);
                    Lotuseed.onEvent("share_topic", map);
                } else {
                    // Without a valid Weibo token the popup stays open and the Weibo login screen
                    // opens with isBonding set to true.
                    Intent i = new Intent(activity, OAuthActivity.class);
                    i.putExtra("isBonding", true);
                    activity.startActivity(i);
                }
            }
        });
    }

    /**
     * Any dialog still tracked is cancelled first so only one progress dialog is shown at a time.
     */
    protected void showProgress(Context context) {
        if (cpreDialog != null) {
            cpreDialog.cancel();
        }
        cpreDialog = new CustomProgressDialog(context);
        cpreDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is still showing, so repeated calls do nothing.
     */
    protected void dismissProgress() {
        if ((cpreDialog != null) && cpreDialog.isShowing()) {
            cpreDialog.dismiss();
        }
    }

    /**
     * 分享成功后调用分享接口
     */
    public class shareTopicResult extends AsyncTask<String, String, Result> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog appears before the
            // network call starts.
            showProgress(activity);
        }

        @Override
        protected Result doInBackground(String... params) {
            Result result = null;
            try {
                // Any exception is swallowed and leaves result null, which makes onPostExecute
                // show no message.
                result = api.shareTopic((Activity) activity);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {

            super.onPostExecute(result);
            // Dismissed before the null check so the dialog closes whether or not the report
            // succeeded.
            dismissProgress();

            if (result != null) {
                dismissProgress();
                Message msg = new Message();
                // The server's message text is handed to messageHandler, which shows it through
                // the toast.
                msg.obj = result.getMessage();
                messageHandler.sendMessage(msg);
            }

        }

    }

}
