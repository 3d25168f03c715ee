/*
 * Binds, unbinds and signs in with third-party accounts for one FragmentActivity, and deletes the
 * current user's account. A bind first runs the provider's own sign-in: the shared LoginHelper for
 * most keys, or WxManager plus a local broadcast for "wechat". It then posts the returned token,
 * code or user id to a server endpoint and reports success through OnResultCallback. All flows
 * share one loading dialog, which each server callback dismisses on both success and failure. A
 * rejected server bind logs the provider session out again for every key except "wechat", and the
 * owner must call destroy() once a WeChat bind may have registered its receiver.
 */
package cn.belrivel.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.FaceBookLoginBean;
import cn.belrivel.bean.GoogleLoginBean;
import cn.belrivel.bean.LoginUserBean;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.WxManager;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;

import com.loopj.android.http.RequestParams;
import com.brisafen.thirdpartadapter.support.LoginHelper;
import com.brisafen.thirdpartadapter.support.OnLoginResultListener;
import com.brisafen.thirdpartadapter.support.bean.ThirdLoginMessage;

public class ThirdAccountOperationDelegate {

    /**
     * One dialog serves every flow, so starting a second flow while one is running shows and
     * dismisses the same instance.
     */
    private BelrivelLoadingDialog mLoadingDialog;
    /**
     * Taken from LoginHelper.getInstance(), so sign-in state for each provider key lives in that
     * shared helper rather than in this object.
     */
    private LoginHelper mLoginHelper;
    private FragmentActivity mActivity;
    /**
     * Stays null until requestDeleteAccount() runs; no other method reads it.
     */
    private ILogoutDelegate mLogoutDelegate;
    /**
     * Created lazily by the first WeChat bind and kept for the lifetime of this delegate, so later
     * binds reuse the same registered receiver.
     */
    private WxLoginBroadcastReceiver mWxLoginBroadcastReceiver;

    /**
     * Called at most once per bind or unbind request, and only after the server accepted it.
     */
    public interface OnResultCallback {
        void onSuccess();
    }

    /**
     * The dialog is built against the same activity that is later passed to every ApiUtil call and
     * login manager.
     */
    public ThirdAccountOperationDelegate(FragmentActivity activity) {
        mLoadingDialog = new BelrivelLoadingDialog(activity);
        mLoginHelper = LoginHelper.getInstance();
        this.mActivity = activity;
    }

    /**
     * 绑定第三方账号
     */
    public void requestBindThirdAccount(String thirdName, OnResultCallback callback) {
        // Switching on a null name throws NullPointerException; a name outside these six keys
        // falls to default and does nothing, with no dialog and no callback.
        switch (thirdName) {
            case "huawei":
                requestBindHuawei(callback);
                break;
            case "facebook":
                requestBindFacebook(callback);
                break;
            case "google":
                requestBindGoogle(callback);
                break;
            case "qq":
                requestBindQQ(callback);
                break;
            case "sina":
                requestBindSina(callback);
                break;
            case "wechat":
                requestBindWeChat(callback);
                break;
            default:
                break;
        }
    }

    /****************************************华为********************************************/
    private void requestBindHuawei(OnResultCallback callback) {
        // Shown before the provider sign-in so the dialog stays up across the hand-off to
        // reportBindHuaweiMessage, which shows it again in onStartLoad.
        mLoadingDialog.show();
        mLoginHelper.getLoginManger(mActivity, "huawei").login(new OnLoginResultListener() {
            @Override
            public void onSuccess(ThirdLoginMessage thirdLoginMessage) {
                // Only a successful provider sign-in reaches the server; onError and onCancel just
                // close the dialog and never touch the callback.
                reportBindHuaweiMessage(thirdLoginMessage, callback);
            }

            @Override
            public void onError(String msg) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * The Huawei bind sends both the token and the union id, and this endpoint reports success
     * with state "0" rather than the "200" used by the kitchen endpoints.
     */
    private void reportBindHuaweiMessage(ThirdLoginMessage thirdLoginMessage, OnResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", thirdLoginMessage.getToken());
        params.put("unionid", thirdLoginMessage.getUnionId());
        // The same "type" = "app" pair is sent again when this account is unbound, see
        // requestUnbindThirdAccount.
        params.put("type", "app");
        ApiUtil.post(mActivity, "https://api.cookbook.example/usr/bind/account/huawei", params,
                new ApiCallBack<BaseBean>(BaseBean.class) {

            @Override
            public void onStartLoad() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                // A reply with state "200" counts as a failure here, because only "0" passes this
                // check.
                if (!"0".equals(baseBean.getState())) {
                    // Calls this anonymous callback's own onFailed, so a rejected reply shows the
                    // server message, closes the dialog and logs the provider out, the same as a
                    // transport failure.
                    onFailed(baseBean.getMessage());
                    return;
                }
                mLoadingDialog.dismiss();
                ToastUtil.show(baseBean.getMessage());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                // An empty or null server message falls back to the built-in bind-failure text.
                ToastUtil.show(TextUtils.isEmpty(msg) ? "绑定失败" : msg);
                mLoadingDialog.dismiss();
                // Logging out clears the provider session that was just opened, so the next bind
                // attempt starts a fresh sign-in instead of reusing a token the server refused.
                mLoginHelper.getLoginManger(mActivity, "huawei").logout();
            }
        });
    }

    /****************************************Facebook********************************************/
    private void requestBindFacebook(OnResultCallback callback) {
        mLoadingDialog.show();
        mLoginHelper.getLoginManger(mActivity, "facebook").login(new OnLoginResultListener() {
            @Override
            public void onSuccess(ThirdLoginMessage thirdLoginMessage) {
                reportBindFacebookMessage(thirdLoginMessage, callback);
            }

            @Override
            public void onError(String msg) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Facebook binding needs only the access token; success requires state "200".
     */
    private void reportBindFacebookMessage(ThirdLoginMessage thirdLoginMessage, OnResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("accesstoken", thirdLoginMessage.getToken());
        ApiUtil.post(mActivity, "https://api.cookbook.example/kitchen/bindFacebook.shtml", params,
                new ApiCallBack<BaseBean>(BaseBean.class) {

            @Override
            public void onStartLoad() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                // Example: a reply with state "0" and message "ok" fails this check, so the user
                // sees "ok" as a failure toast and the Facebook session is logged out.
                if (!"200".equals(baseBean.getState())) {
                    onFailed(baseBean.getMessage());
                    return;
                }
                mLoadingDialog.dismiss();
                ToastUtil.show(baseBean.getMessage());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(TextUtils.isEmpty(msg) ? "绑定失败" : msg);
                mLoadingDialog.dismiss();
                mLoginHelper.getLoginManger(mActivity, "facebook").logout();
            }
        });
    }

    /****************************************谷歌********************************************/
    private void requestBindGoogle(OnResultCallback callback) {
        mLoadingDialog.show();
        mLoginHelper.getLoginManger(mActivity, "google").login(new OnLoginResultListener() {
            @Override
            public void onSuccess(ThirdLoginMessage thirdLoginMessage) {
                reportBindGoogleMessage(thirdLoginMessage, callback);
            }

            @Override
            public void onError(String msg) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Google binding sends the sign-in result's code, not its token, unlike the other token-based
     * binds.
     */
    private void reportBindGoogleMessage(ThirdLoginMessage thirdLoginMessage, OnResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("code", thirdLoginMessage.getCode());
        ApiUtil.post(mActivity, "https://api.cookbook.example/kitchen/bindGoogle.shtml", params,
                new ApiCallBack<BaseBean>(BaseBean.class) {

            @Override
            public void onStartLoad() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                if (!"200".equals(baseBean.getState())) {
                    onFailed(baseBean.getMessage());
                    return;
                }
                mLoadingDialog.dismiss();
                ToastUtil.show(baseBean.getMessage());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.show(TextUtils.isEmpty(msg) ? "绑定失败" : msg);
                mLoadingDialog.dismiss();
                mLoginHelper.getLoginManger(mActivity, "google").logout();
            }
        });
    }

    /****************************************QQ********************************************/
    private void requestBindQQ(OnResultCallback callback) {
        mLoadingDialog.show();
        mLoginHelper.getLoginManger(mActivity, "qq").login(new OnLoginResultListener() {
            @Override
            public void onSuccess(ThirdLoginMessage thirdLoginMessage) {
                // QQ passes the token and user id as plain strings instead of the whole message
                // object; the user id is sent to the server as "openid".
                reportBindQQMessage(thirdLoginMessage.getToken(), thirdLoginMessage.getUserId(), callback);
            }

            @Override
            public void onError(String msg) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * This callback has no onStartLoad override, so the dialog shown in requestBindQQ is what
     * stays visible during the post.
     */
    private void reportBindQQMessage(String token, String userId, OnResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("accesstoken", token);
        params.put("openid", userId);
        ApiUtil.post(mActivity, "https://api.cookbook.example/kitchen/bindQQ.shtml", params,
                new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (!"200".equals(baseBean.getState())) {
                    onFailed(baseBean.getMessage());
                    return;
                }
                mLoadingDialog.dismiss();
                ToastUtil.show(baseBean.getMessage());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                // Here the provider is logged out before the toast and dismiss; the order has no
                // effect on what the user sees.
                mLoginHelper.getLoginManger(mActivity, "qq").logout();
                ToastUtil.show(TextUtils.isEmpty(msg) ? "绑定失败" : msg);
                mLoadingDialog.dismiss();
            }
        });
    }

    /****************************************新浪********************************************/
    private void requestBindSina(OnResultCallback callback) {
        mLoadingDialog.show();
        mLoginHelper.getLoginManger(mActivity, "sina").login(new OnLoginResultListener() {
            @Override
            public void onSuccess(ThirdLoginMessage thirdLoginMessage) {
                reportBindSinaMessage(thirdLoginMessage.getToken(), thirdLoginMessage.getUserId(), callback);
            }

            @Override
            public void onError(String msg) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * The same shape as the QQ bind, but the parameter names are camel-cased "accessToken" and
     * "userId", and the dialog is likewise left up from requestBindSina.
     */
    private void reportBindSinaMessage(String token, String userId, OnResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("accessToken", token);
        params.put("userId", userId);
        ApiUtil.post(mActivity, "https://api.cookbook.example/kitchen/bindSina.shtml", params,
                new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (!"200".equals(baseBean.getState())) {
                    onFailed(baseBean.getMessage());
                    return;
                }
                mLoadingDialog.dismiss();
                ToastUtil.show(baseBean.getMessage());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                mLoginHelper.getLoginManger(mActivity, "sina").logout();
                mLoadingDialog.dismiss();
                ToastUtil.show(TextUtils.isEmpty(msg) ? "绑定失败" : msg);
            }
        });
    }

    /**
     * Works for all six keys from a single code path: the URL comes from getUnbindUrl, and success
     * accepts either state code because the two server families differ.
     */
    public void requestUnbindThirdAccount(final String thirdName, final OnResultCallback callback) {
        RequestParams params = new RequestParams();
        // Mirrors the Huawei bind request, which is the only one that sends this pair.
        if (TextUtils.equals(thirdName, "huawei")) {
            params.put("type", "app");
        }
        ApiUtil.post(mActivity, getUnbindUrl(thirdName), params, new ApiCallBack<BaseBean>(BaseBean.class) {

            @Override
            public void onStartLoad() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                // Example: state "0" (Huawei endpoint) or "200" (kitchen endpoints) both pass;
                // state "500" goes to onFailed with the server message.
                if (!"200".equals(baseBean.getState())
                        && !"0".equals(baseBean.getState())) {
                    onFailed(baseBean.getMessage());
                    return;
                }
                mLoadingDialog.dismiss();
                ToastUtil.show(baseBean.getMessage());
                // After the server drops the link, the local provider session is logged out too,
                // using the same key that chose the URL.
                mLoginHelper.getLoginManger(mActivity, thirdName).logout();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                // Unlike the bind paths, a failed unbind leaves the provider session as it is,
                // because the account is still linked on the server.
                mLoadingDialog.dismiss();
                ToastUtil.show(TextUtils.isEmpty(msg) ? "解绑失败" : msg);
            }
        });
    }

    /****************************************微信********************************************/
    private void requestBindWeChat(OnResultCallback callback) {
        // The receiver is registered only once per delegate; each WeChat bind call hands it the
        // latest callback. The result arrives as a local broadcast, so
        // destroy() must run to unregister it.
        if (mWxLoginBroadcastReceiver == null) {
            mWxLoginBroadcastReceiver = new WxLoginBroadcastReceiver(callback);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.belrivel.wechatlogin");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mWxLoginBroadcastReceiver, intentFilter);
        }
        // Reassigned on every call, so a receiver that was registered earlier reports to the most
        // recent caller's callback, not to the one captured in its constructor.
        mWxLoginBroadcastReceiver.callback = callback;
        // The dialog stays up until reportBindWeChat's server reply arrives; if the broadcast
        // never comes, nothing here dismisses it.
        mLoadingDialog.show();
        // The sign-in result does not come back through a listener; it arrives later as a
        // "cn.belrivel.wechatlogin" local broadcast carrying the authorization code.
        WxManager.login(mActivity);
    }

    /**
     * Called from WxLoginBroadcastReceiver.onReceive with the code taken from the broadcast extra,
     * which may be null if the extra is absent.
     */
    private void reportBindWeChat(String code, OnResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        ApiUtil.post(mActivity, "https://api.cookbook.example/kitchen/bindWeixin.shtml", params,
                new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // On rejection this path only dismisses and shows a toast; there is no LoginHelper
                // session to log out for this key.
                if (!"200".equals(baseBean.getState())) {
                    onFailed(baseBean.getMessage());
                    return;
                }
                mLoadingDialog.dismiss();
                ToastUtil.show(baseBean.getMessage());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                mLoadingDialog.dismiss();
                ToastUtil.show(TextUtils.isEmpty(msg) ? "绑定失败" : msg);
            }
        });
    }

    /**
     * 注销账号
     */
    public void requestDeleteAccount() {
        // A new LogoutDelegate is built on each call so it is bound to the current activity.
        mLogoutDelegate = new LogoutDelegate(mActivity);
        RequestParams params = new RequestParams();
        // This is the only GET request in the class, and it goes out with no parameters.
        ApiUtil.get(mActivity, "https://api.cookbook.example/usr/cancel/account", params,
                new ApiCallBack<BaseBean>(BaseBean.class) {

            @Override
            public void onStartLoad() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                // Like the Huawei endpoints, account deletion reports success with state "0".
                if (!"0".equals(baseBean.getState())) {
                    onFailed(baseBean.getMessage());
                    return;
                }
                mLoadingDialog.dismiss();
                ToastUtil.show(baseBean.getMessage());
                // The local logout runs only after the server confirms deletion, and MainActivity
                // is then started from the current activity.
                mLogoutDelegate.logout();
                MainActivity.start(mActivity);
            }

            @Override
            public void onFailed(String msg) {
                mLoadingDialog.dismiss();
                ToastUtil.show(TextUtils.isEmpty(msg) ? "注销失败" : msg);
            }
        });
    }

    /**
     * Each known key maps to its own unbind endpoint; any other name leaves url at its initial
     * value.
     */
    private String getUnbindUrl(String thirdName) {
        String url = "";
        switch (thirdName) {
            case "huawei":
                url = "https://api.cookbook.example/usr/unbind/account/huawei";
                break;
            case "facebook":
                url = "https://api.cookbook.example/kitchen/unbindFacebook.shtml";
                break;
            case "google":
                url = "https://api.cookbook.example/kitchen/unbindGoogle.shtml";
                break;
            case "qq":
                url = "https://api.cookbook.example/kitchen/unbindQQ.shtml";
                break;
            case "sina":
                url = "https://api.cookbook.example/kitchen/unbindSina.shtml";
                break;
            case "wechat":
                url = "https://api.cookbook.example/kitchen/unbindWeixin.shtml";
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Carries the signed-in user from the server's login reply; it is called only when the state
     * is "200" and data is present.
     */
    public interface OnLoginResultCallback {
        void onSuccess(LoginUserBean user);
    }

    /**
     * 谷歌登录
     */
    public void loginByGoogleAccount(final OnLoginResultCallback callback) {
        // No dialog is shown before this sign-in; it first appears in requestLoginByGoogle's
        // onStartLoad, and onError and onCancel dismiss it in case it is up.
        mLoginHelper.getLoginManger(mActivity, "google").login(new OnLoginResultListener() {
            @Override
            public void onSuccess(ThirdLoginMessage thirdLoginMessage) {
                requestLoginByGoogle(thirdLoginMessage, callback);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
                mLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Facebook登录
     */
    public void loginByFacebook(OnLoginResultCallback callback) {
        // Same flow as the Google login, except a provider error is only written to the log, not
        // shown to the user.
        mLoginHelper.getLoginManger(mActivity, "facebook").login(new OnLoginResultListener() {
            @Override
            public void onSuccess(ThirdLoginMessage thirdLoginMessage) {
                requestLoginByFacebook(thirdLoginMessage, callback);
            }

            @Override
            public void onError(String msg) {
                Log.e("loginByFacebook", msg);
                mLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * 谷歌登录接口调用
     */
    private void requestLoginByGoogle(ThirdLoginMessage thirdLoginMessage, OnLoginResultCallback callback) {
        // An empty code ends the flow quietly: no request, no toast and no callback.
        if (TextUtils.isEmpty(thirdLoginMessage.getCode())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("code", thirdLoginMessage.getCode());
        ApiUtil.post(mActivity, "https://api.cookbook.example/public/googleLogin.shtml", params,
                new ApiCallBack<GoogleLoginBean>(GoogleLoginBean.class) {
            @Override
            public void onStartLoad() {
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(GoogleLoginBean googleLoginBean) {
                // A "200" reply with null data is also treated as failure, so the callback never
                // receives a null user.
                if (!"200".equals(googleLoginBean.getState())
                        || googleLoginBean.getData() == null) {
                    // Falls back to the login_failed string resource when the server sends no
                    // message.
                    onFailed(TextUtils.isEmpty(googleLoginBean.getMessage())
                            ? mActivity.getString(R.string.login_failed)
                            : googleLoginBean.getMessage());
                    return;
                }
                // The caller gets the user before the dialog closes, so anything it starts runs
                // while the dialog is still showing.
                if (callback != null) {
                    callback.onSuccess(googleLoginBean.getData());
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailed(String msg) {
                mLoadingDialog.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 请求登录Facebook
     */
    private void requestLoginByFacebook(ThirdLoginMessage thirdLoginMessage, OnLoginResultCallback callback) {
        // Facebook login is keyed on the token rather than the code; an empty token returns
        // without any request.
        if (TextUtils.isEmpty(thirdLoginMessage.getToken())) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("accesstoken", thirdLoginMessage.getToken());
        ApiUtil.post(mActivity, "https://api.cookbook.example/public/facebookLogin.shtml", params,
                new ApiCallBack<FaceBookLoginBean>(FaceBookLoginBean.class) {
                    @Override
                    public void onStartLoad() {
                        mLoadingDialog.show();
                    }

                    @Override
                    public void onSuccess(FaceBookLoginBean faceBookLoginBean) {
                        // The same rule as the Google login: state "200" and non-null data are
                        // both required before the callback runs.
                        if (!"200".equals(faceBookLoginBean.getState())
                                || faceBookLoginBean.getData() == null) {
                            onFailed(TextUtils.isEmpty(faceBookLoginBean.getMessage())
                                    ? mActivity.getString(R.string.login_failed)
                                    : faceBookLoginBean.getMessage());
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(faceBookLoginBean.getData());
                        }
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailed(String msg) {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * Unregisters only when a WeChat bind has created the receiver; the field is not cleared, so a
     * later WeChat bind on this delegate reuses the same object without registering it again.
     */
    public void destroy() {
        if (mWxLoginBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mWxLoginBroadcastReceiver);
        }
    }

    /**
     * An inner class, so onReceive can call reportBindWeChat and share this delegate's dialog and
     * activity.
     */
    private class WxLoginBroadcastReceiver extends BroadcastReceiver {
        /**
         * Package-private and mutable so requestBindWeChat can point it at each new caller.
         */
        OnResultCallback callback;

        public WxLoginBroadcastReceiver(OnResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only this action.
            if ("cn.belrivel.wechatlogin".equals(intent.getAction())) {
                // The code is read from the "key_autho_code" extra and passed straight to the
                // server bind, even when it is null.
                String code = intent.getStringExtra("key_autho_code");
                reportBindWeChat(code, callback);
            }
        }
    }
}
