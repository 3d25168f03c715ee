/*
 * Runs the login steps in a fixed order once the server accepts a phone user's profile. An empty
 * body is ignored, and a parsed reply whose state is not 1 only shows its message. On state 1, the
 * user id and session from the reply feed the local user database, shared preferences, the
 * operating thread and push registration, and only then does the broadcast go out and the screen
 * close.
 */
package cn.belrivel.ui.activities;

import android.content.Intent;
import android.widget.Toast;

import cn.belrivel.bean.JsonMessagePo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.SaveLoginPo;
import cn.belrivel.data.UserDbAdapter;
import cn.belrivel.getui.BelrivelPush;
import cn.belrivel.thread.SendOperatingThread;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The reply to a completed profile, as the older ui.CompleteMessageActivity takes it: with state 1
 * the new phone user is stored and logged in ("Phone_action") and the screen closes; otherwise the
 * server's message shows.
 */
class CompleteMessageCallback extends AsyncHttpResponseHandler {
    private final CompleteMessageActivity activity;
    private final String nickName;

    CompleteMessageCallback(CompleteMessageActivity activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public void onSuccess(String result) {
        if (result == null || result.length() == 0) {
            return;
        }
        Result resultPo = JsonToObject.jsonToNewResult(result);
        if (resultPo == null || resultPo.getState() != 1) {
            if (resultPo != null) {
                Toast.makeText(activity, resultPo.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // On state 1 the message field holds a JSON object of its own, parsed again for the
        // session and the user id.
        JsonMessagePo bean = JsonToObject.jsonToJsonMessagePo(resultPo.getMessage());
        UserDbAdapter adapter = new UserDbAdapter(activity);
        // The database is opened just for this insert and closed right after it.
        adapter.open();
        adapter.insertContent(activity.phone, activity.password, nickName);
        adapter.closeclose();

        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
        sharedPreferencesUtil.saveSession(bean.getSession());
        sharedPreferencesUtil.saveLoginType(activity, sharedPreferencesUtil.PHONE);
        sharedPreferencesUtil.savePhoneType("phoneType");
        sharedPreferencesUtil.saveLoginStatus("phone");
        SaveLoginPo saveLoginPo = new SaveLoginPo();
        // The saved login message keeps only the phone as user code, with an empty password.
        saveLoginPo.setPassword("");
        saveLoginPo.setUserCode(activity.phone);
        sharedPreferencesUtil.saveLoginMessage(new Gson().toJson(saveLoginPo));
        sharedPreferencesUtil.saveUserid(activity, bean.getUserid());
        new SendOperatingThread(activity).start();

        BelrivelPush belrivelPush = new BelrivelPush();
        belrivelPush.insertPushDevice();
        belrivelPush.insertPushXiaomiDevice();

        // The broadcast is sent before finish, after all login data has been saved, so screens
        // listening for Phone_action see a complete login.
        activity.sendBroadcast(new Intent("Phone_action"));
        activity.finish();
    }
}
