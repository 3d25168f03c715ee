/*
 * Turns a raw push payload into either an in-app broadcast or a status-bar notification. push
 * parses it into a PushPo and uses three message switches stored in SharedPreferences to veto some
 * types. If the app is in the foreground it sends a broadcast named after the type and ignores the
 * switches. Otherwise, if the push is allowed, it posts a notification: a push with an imageid
 * first downloads the picture on an AsyncTask and uses a custom RemoteViews layout, while the rest
 * use the platform layout with sound. Both notification methods use the same id, so a new
 * notification replaces the one before. insertPush registers the device by sending two JSON
 * records through Api on a background thread.
 */
package cn.belrivel.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import cn.belrivel.MainTab;
import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.PushPo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.util.GetDeviceId;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.RunningState;
import cn.belrivel.util.SharedPreferencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 接收推送数据处理
 */
public class BelrivelPush {
    /**
     * Taken from the application instance, so this works without an Activity.
     */
    Context context = MyApplication.getInstance();
    /**
     * Used only as the notification id for both notification methods, not as a layout.
     */
    private static int MOOD_NOTIFICATIONS = R.layout.status_bar_balloon;
    Api api = new Api();
    private SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

    public void push(String result) {
        // Any exception, such as a payload that fails to parse or has a null type, ends in the
        // empty catch and the push is dropped.
        try {
            // Starts true and each switch that is off vetoes its own types. For example,
            // "aboutswitchView" off hides "atme" and "comment".
            boolean isshow = true;
            PushPo po = JsonToObject.jsonToPushPo(result);
            if (!sharedPreferencesUtil.getMessageState(context, "aboutswitchView")) {
                if (po.getType().equals("atme") || po.getType().equals("comment")) {
                    isshow = false;
                }
            }

            if (!sharedPreferencesUtil.getMessageState(context, "messageswitchView")) {
                if (po.getType().equals("secret")) {
                    isshow = false;
                }
            }

            if (!sharedPreferencesUtil.getMessageState(context, "fllowswitchView")) {
                if (po.getType().equals("fans")) {
                    isshow = false;
                }
            }
            // In the foreground no notification is posted. comment, atme, fans and secret also set
            // the new-message flag, activity and common only broadcast, and any other type does
            // nothing.
            if (RunningState.isRunningForeground()) {
                String type = po.getType();
                if (type.equals("comment") || type.equals("atme")) {
                    sharedPreferencesUtil.saveIsNewMessage(context, true);
                    // These action strings must match the receivers' filters exactly, or the
                    // broadcast reaches nobody.
                    Intent mIntent = new Intent("broadcast_comment_atme");
                    context.sendBroadcast(mIntent);
                } else if (type.equals("fans")) {
                    sharedPreferencesUtil.saveIsNewMessage(context, true);
                    Intent mIntent = new Intent("broadcast_fans");
                    context.sendBroadcast(mIntent);
                } else if (type.equals("secret")) {
                    sharedPreferencesUtil.saveIsNewMessage(context, true);
                    Intent mIntent = new Intent("broadcast_secret");
                    context.sendBroadcast(mIntent);
                } else if (type.equals("activity")) {
                    Intent mIntent = new Intent("broadcast_avtivity");
                    context.sendBroadcast(mIntent);
                } else if (type.equals("common")) {
                    Intent mIntent = new Intent("broadcast_common");
                    context.sendBroadcast(mIntent);
                }
            } else {
                // Notifications are posted only in the background and only when no switch vetoed
                // the type.
                if (isshow) {
                    if (po.getImageid() != null && po.getImageid().length() > 0) {
                        set(po);
                    } else {
                        showNotification(po);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 新通知
     */
    private void showNotification(Bitmap imag, PushPo po) {

        // If the image download failed, imag is null and the default push icon stays in the
        // layout.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.push_icon;
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.push_notification);

        try {

            // The icon is set first so the view has an image even when the bitmap is missing or
            // setting it throws.
            remoteView.setImageViewResource(R.id.image, R.drawable.push_icon);
            if (imag != null) {
                remoteView.setImageViewBitmap(R.id.image, imag);
            }
        } catch (Exception e) {
        }

        remoteView.setTextViewText(R.id.text, po.getTitle());

        String type = po.getType();
        String title = getPushName(type);

        remoteView.setTextViewText(R.id.title, title);
        notification.contentView = remoteView;

        boolean isFans = false;
        if (type.equals("fans")) {
            isFans = true;
        }
        Intent intent = null;

        // When the app is running, a fans push opens MainTab and any other type opens its URL.
        // When it is not running, MainTab is started and carries the URL under "pushurl".
        if (RunningState.IsRunning()) {
            if (isFans) {
                intent = new Intent(context, MainTab.class);
            } else {
                Uri u = Uri.parse(po.getUrl());
                intent = new Intent(Intent.ACTION_VIEW, u);
            }
        } else {
            intent = new Intent(context, MainTab.class);
            if (!isFans) {
                intent.putExtra("pushurl", po.getUrl());
            }
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.contentIntent = contentIntent;
        // The shared id means this replaces any earlier push notification that is still showing.
        manager.notify(MOOD_NOTIFICATIONS, notification);
    }

    /**
     * Maps a push type to a title. "activity" and any unknown type get the default title.
     */
    private String getPushName(String type){
        String title ="网上厨房";
        if (type.equals("atme")) {
            title = "新通知";
        } else if (type.equals("comment")) {
            title = "新评论";
        } else if (type.equals("fans")) {
            title = "新粉丝";
        } else if (type.equals("secret")) {
            title = "新私信";
        }else if(type.equals("activity")){
            title = "网上厨房";
        }else if(type.equals("common")){
            title = "今日小报";
        }
        return title;
    }
    private void showNotification(PushPo po) {

        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Older API: the legacy constructor plus setLatestEventInfo. It adds the default sound,
        // which the image variant does not.
        Notification notification = new Notification(R.drawable.push_icon, null, System.currentTimeMillis());
        String type = po.getType();
        String title = getPushName(type);
        boolean isFans = false;
        if (type.equals("fans")) {
            isFans = true;
        }
        Intent intent = null;

        if (RunningState.IsRunning()) {
            if (isFans) {
                intent = new Intent(context, MainTab.class);
            } else {
                Uri u = Uri.parse(po.getUrl());
                intent = new Intent(Intent.ACTION_VIEW, u);
            }
        } else {
            intent = new Intent(context, MainTab.class);
            if (!isFans) {
                // This variant passes the URL under "url", not the "pushurl" key the image variant
                // uses.
                intent.putExtra("url", po.getUrl());
            }
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.setLatestEventInfo(context, title, po.getTitle(), contentIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        mNM.notify(MOOD_NOTIFICATIONS, notification);
    }

    public void set(final PushPo po) {
        // The address is the RECIPEPIC prefix, the imageid and a fixed ".jpg!s3" suffix.
        String urlStr = Constant.RECIPEPIC + po.getImageid() + ".jpg!s3";
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap = null;
                URL url = null;
                HttpURLConnection conn = null;
                try {
                    url = new URL(params[0]);
                    conn = (HttpURLConnection) url.openConnection();
                    // Only the connect time is limited; reading the body has no timeout set.
                    conn.setConnectTimeout(6000);// 设置超时间为6秒
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    int code = conn.getResponseCode();
                    // Only a 200 response is decoded. Any other code, or a decode failure, leaves
                    // bitmap null.
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is disconnected on every path, including exceptions.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                // Runs on the UI thread and posts the notification even when no bitmap was
                // obtained.
                showNotification(result, po);
            }

        }.execute(urlStr);

    }

    public void insertPushDevice() {
        // First registration record, with clientid, type and token fields.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("clientid", "");
        map.put("type", "android");
        map.put("token", "");
        JSONObject json = new JSONObject(map);

        api.insertPushDevice(json.toString(), context);
    }
    public void insertPushXiaomiDevice() {
        GetDeviceId getDeviceId =new  GetDeviceId();
        HashMap<String, String> map = new HashMap<String, String>();
        // Second record, which carries the GetDeviceId value under "otherid1".
        map.put("otherid1", getDeviceId.getId());
        map.put("type", "android");
        map.put("token", "");
        JSONObject json = new JSONObject(map);

        api.insertPushDevice(json.toString(), context);
    }
    
    public void insertPush(){
    	// Both registrations run one after the other on a single new thread, away from the
    	// caller's thread.
    	new Thread(){
    		public void run() {
    			insertPushDevice();
    			insertPushXiaomiDevice();
    		};
    	}.start();
    }

}
