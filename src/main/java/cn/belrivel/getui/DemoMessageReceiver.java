/*
 * Handles Xiaomi push callbacks for the app. Pass-through messages are only stored. When a
 * notification arrives, it refreshes user messages through UserMessageFetchTask if someone is
 * logged in; for alias-targeted messages it also parses the content into a PushPo and sends a
 * local broadcast keyed by its type. A click on an alias-targeted notification opens MainActivity
 * or the message URL, then triggers the same refresh. A successful register or set-alias result
 * stores the registration ID and passes it to insertPushDevice, which uploads it or saves it
 * locally depending on login.
 */
package cn.belrivel.getui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.belrivel.MyApplication;
import cn.belrivel.http.CookFriendApi;
import cn.belrivel.bean.PushPo;
import cn.belrivel.bean.UserMessagePo;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.util.AppForegroundUtil;
import cn.belrivel.util.AppPrefs;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.UserLoader;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小米推送消息接收器：处理透传消息、通知栏消息以及命令响应结果。
 */
public class DemoMessageReceiver extends PushMessageReceiver {

   /**
    * Set from a successful register or set-alias result; insertPushDevice sends it as otherid1.
    */
   private String mRegId;
   /**
    * Every message callback overwrites this; the click and arrival handlers parse it into a
    * PushPo.
    */
   private String mMessage;// 自定义的消息
   /**
    * Application context used by sendBroast and insertPushDevice; the callbacks use their own
    * context parameter, which shadows this field.
    */
   Context context = MyApplication.getInstance();
   CookFriendApi api = new CookFriendApi();

   AppPrefs sharedPreferencesUtil = new AppPrefs();
   int messagecount = 0;
   UserMessagePo umpo;

   /**
    * 接收服务器透传消息处理(服务器推过来的消息直接来到这里)
    */
   @Override
   public void onReceivePassThroughMessage(Context context,
         MiPushMessage message) {
      super.onReceivePassThroughMessage(context, message);

      // Only the content is kept; no broadcast, refresh or UI follows.
      mMessage = message.getContent();

   }

   /**
    * 重新获取一次用户消息
    */
   private void aginGetUmpo() {
      // A new task is built on every call, with this receiver passed in.
      UserMessageFetchTask umt = new UserMessageFetchTask(this);
      umt.execute();
   }

   /**
    * 用户点击通知栏 来到这里
    */
   @Override
   public void onNotificationMessageClicked(Context context,
         MiPushMessage message) {

      try {
         // Only messages with no topic but with an alias open a page; topic messages go straight
         // to the refresh below.
         if (TextUtils.isEmpty(message.getTopic())
               && !TextUtils.isEmpty(message.getAlias())) {

            mMessage = message.getContent();
            PushPo pushPo = JsonToObject.jsonToNewPushPo(mMessage);
            boolean isFans = false;
            // A null type makes equals throw; the catch below swallows it, so nothing is launched
            // or refreshed.
            if (pushPo.getType().equals("fans")) {
               isFans = true;
            }
            Intent intent = null;
            // In the foreground, fans opens MainActivity and any other type views its URL, so
            // getUrl() must give a parsable URI. In the background it always opens MainActivity,
            // with the URL in the pushurl extra unless the type is fans.
            if (AppForegroundUtil.isForeground()) {
               if (isFans) {
                  intent = new Intent(context, MainActivity.class);
               } else {
                  Uri uri = Uri.parse(pushPo.getUrl());
                  intent = new Intent(Intent.ACTION_VIEW, uri);
               }
            } else {
               intent = new Intent(context, MainActivity.class);
               if (!isFans) {
                  intent.putExtra("pushurl", pushPo.getUrl());
               }
            }

            // Needed because the activity is started from a receiver context, not from an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
         }

         mMessage = message.getContent();
         UserLoader userLoader = new UserLoader(context);
         // The refresh runs only for a logged-in user, whether or not a page was opened.
         if (userLoader.getUser() != null) {
            aginGetUmpo();
         }
      } catch (Exception e) {
         // Any parsing or launch failure is printed and dropped, so the callback returns normally.
         e.printStackTrace();
         System.out.println("error");
      }

   }

   /**
    * Maps a push type to a local broadcast action. comment, atme, fans and secret also set the
    * unread flag; activity and common only broadcast. Any other tag does nothing, and a null tag
    * throws.
    */
   private void sendBroast(String tag) {

      if (tag.equals("comment") || tag.equals("atme")) {
         sharedPreferencesUtil.setHasUnread(context, true);
         Intent intent = new Intent("broadcast_comment_atme");
         context.sendBroadcast(intent);
      } else if (tag.equals("fans")) {
         sharedPreferencesUtil.setHasUnread(context, true);
         Intent intent = new Intent("broadcast_fans");
         context.sendBroadcast(intent);
      } else if (tag.equals("secret")) {
         sharedPreferencesUtil.setHasUnread(context, true);
         Intent intent = new Intent("broadcast_secret");
         context.sendBroadcast(intent);
      }

      else if (tag.equals("activity")) {
         Intent intent = new Intent("broadcast_avtivity");
         context.sendBroadcast(intent);
      } else if (tag.equals("common")) {
         Intent intent = new Intent("broadcast_common");
         context.sendBroadcast(intent);
      }
   }

   /**
    * 通知栏接收到消息提示 来到这里
    */
   @Override
   public void onNotificationMessageArrived(Context context,
         MiPushMessage message) {
      mMessage = message.getContent();

      UserLoader userLoader = new UserLoader(context);
      // The refresh happens before parsing, so it still runs if the content cannot be parsed.
      if (userLoader.getUser() != null) {
         aginGetUmpo();
      }
      if (TextUtils.isEmpty(message.getTopic())
            && !TextUtils.isEmpty(message.getAlias())) {
         PushPo pushPo = JsonToObject.jsonToNewPushPo(mMessage);
         String tag = pushPo.getType();
         sendBroast(tag);
      }

   }

   /**
    * Stores the ID on success but, unlike onCommandResult, does not call insertPushDevice.
    */
   @Override
   public void onReceiveRegisterResult(Context context,
         MiPushCommandMessage message) {
      String command = message.getCommand();
      List<String> arguments = message.getCommandArguments();
      String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
            .get(0) : null);
      String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
            .get(1) : null);
      if ("register".equals(command)) {
         if (message.getResultCode() == 0L) {
            mRegId = cmdArg1;
         }
      }

   }

   /**
    * 向服务器发送命令后的响应结果，结果码为 0 表示成功
    */
   @Override
   public void onCommandResult(Context context, MiPushCommandMessage message) {
      String command = message.getCommand();
      List<String> arguments = message.getCommandArguments();
      String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
            .get(0) : null);

      if ("register".equals(command)) {
         if (message.getResultCode() == 0L) {
            mRegId = cmdArg1;

            insertPushDevice();
         }

      } else if ("set-alias".equals(command)) {
         if (message.getResultCode() == 0L) {
            // The ID is read from MiPushClient rather than from the command arguments.
            mRegId = MiPushClient.getRegId(context);
            insertPushDevice();
         }
      } else if ("unset-alias".equals(command)) {// 如果是取消别名
         // Success for this and the remaining commands is recognised but does nothing.
         if (message.getResultCode() == 0L) {

         }
      } else if ("subscribe-topic".equals(command)) {
         if (message.getResultCode() == 0L) {

         }
      } else if ("unsubscibe-topic".equals(command)) {
         if (message.getResultCode() == 0L) {

         }
      } else if ("accept-time".equals(command)) {
         if (message.getResultCode() == 0L) {

         }
      }

   }

   /**
    * Builds a JSON object with otherid1 set to mRegId, type set to android and token empty. It
    * uploads the object when a user is logged in and otherwise hands it to saveLocalPushDevice; it
    * reads mRegId as it stands, so callers set that first.
    */
   public void insertPushDevice() {
      Map<String, String> map = new HashMap<String, String>();
      map.put("otherid1", mRegId);
      map.put("type", "android");
      map.put("token", "");
      JSONObject jsonobj = new JSONObject(map);

      UserLoader userLoader = new UserLoader(context);
      if (userLoader.getUser() != null) {
         api.uploadPushDevice(jsonobj.toString(), context);
      } else {
         api.saveLocalPushDevice(jsonobj.toString());
      }
   }

}
