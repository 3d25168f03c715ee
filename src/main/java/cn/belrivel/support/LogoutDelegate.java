/*
 * Logs the user out by clearing local state step by step. It drops the machine data, empties the
 * local user table, signs out of a third-party login when the context is a FragmentActivity, and
 * clears stored user info. It then sends broadcasts, asks the server to clear push messages,
 * re-creates the HTTP client and posts a LogoutSuccessEvent on the default EventBus.
 */
package cn.belrivel.support;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.belrivel.MyApplication;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.InitApi;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.data.UserDbAdapter;
import cn.belrivel.event.LogoutSuccessEvent;
import cn.belrivel.http.HttpRequestUtils;
import cn.belrivel.util.SharedPreferencesUtil;

import com.loopj.android.http.RequestParams;
import com.brisafen.thirdpartadapter.support.LoginHelper;

import org.greenrobot.eventbus.EventBus;

public class LogoutDelegate implements ILogoutDelegate {

    private Context context;
    private LoginHelper mLoginHelper;

    public LogoutDelegate(Context context) {
        this.context = context;
        mLoginHelper = LoginHelper.getInstance();
    }

    @Override
    public void logout() {
        clearLocalUserData();
    }

    /**
     * getLoginType is read before SharedPreferencesUtil.clearUserInfo(), which may clear the
     * stored login type. The third-party logout needs that type, so this order must stay.
     */
    private void clearLocalUserData() {
        InitApi.clearMachine();
        UserDbAdapter dba = new UserDbAdapter(MyApplication.getInstance());
        dba.open();
        dba.deleteDiary();
        dba.closeclose();

        String loginType = getLoginType();
        // Without a FragmentActivity, or for login codes with no mapping, the third-party session
        // is left alone and only local data is cleared.
        if (context instanceof FragmentActivity && !TextUtils.isEmpty(loginType)) {
            mLoginHelper.getLoginManger((FragmentActivity) context, loginType).logout();
        }

        SharedPreferencesUtil.clearUserInfo();

        Intent intent = new Intent("Exit_login");
        context.sendBroadcast(new Intent("red_doit"));
        // This request is sent with the same context before the client is re-created at the
        // initClient call below.
        requestClearPushMessage();
        context.sendBroadcast(intent);
        context.sendBroadcast(new Intent("update_talk"));

        HttpRequestUtils.initClient();

        EventBus.getDefault().post(new LogoutSuccessEvent());
    }

    /**
     * Maps stored login codes 5, 9 and 10 to platform keys for LoginHelper. Any other code gives
     * null, which skips the third-party logout.
     */
    private String getLoginType() {
        String loginType = null;
        int tempType = SharedPreferencesUtil.getLoginType(MyApplication.getInstance());
        if (tempType == 5) {
            loginType = "wechat";
        } else if (tempType == 9) {
            loginType = Config.PLATFORM_FACEBOOK;
        } else if (tempType == 10) {
            loginType = Config.PLATFORM_GOOGLE;
        }
        return loginType;
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed request does not change the logout.
     */
    private void requestClearPushMessage() {
        String url = "https://api.cookbook-service.example/public/clearPushMessage.shtml";
        ApiUtil.get(context, url, new RequestParams(), new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean bean) {

            }

            @Override
            public void onFailed() {

            }
        });
    }
}
