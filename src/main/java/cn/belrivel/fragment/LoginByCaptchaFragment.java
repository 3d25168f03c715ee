/*
 * Runs a login screen that signs in with a phone number and an SMS code, and shows a grid of
 * third-party login buttons. Each entry point first checks its input. If the consent checkbox is
 * unchecked, it opens a ProtocolHintDialog, and agreeing ticks the box and replays the same entry
 * point. Captcha login posts the encrypted phone and the code, saves the user, and then a machine
 * check decides success or clears the saved user. WeChat login leaves the app through WxManager
 * and comes back as a local broadcast, while Google and Facebook results arrive through
 * ThirdAccountOperationDelegate callbacks. The SMS countdown stores its expiry in Config so a
 * recreated view can resume it.
 */
package cn.belrivel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.verification.VerificationCodeApi;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.LoginBean;
import cn.belrivel.bean.LoginUserBean;
import cn.belrivel.bean.ThirdLoginBean;
import cn.belrivel.bean.UserData;
import cn.belrivel.data.UserDbAdapter;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.support.Config;
import cn.belrivel.support.SimpleTextWatcher;
import cn.belrivel.support.ThirdAccountOperationDelegate;
import cn.belrivel.ui.CheckBoxSample;
import cn.belrivel.ui.activities.BindPhoneActivity;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.MobileUtils;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.WxManager;
import cn.belrivel.widget.dialog.ProtocolHintDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 使用验证码登录
 */
public class LoginByCaptchaFragment extends BaseFragment {
    @BindView(R.id.mRvThirdLogin)
    RecyclerView mRvThirdLogin;
    @BindView(R.id.mEtPhone)
    EditText mEtPhone;
    @BindView(R.id.mEtGetCaptcha)
    EditText mEtGetCaptcha;
    @BindView(R.id.mTvGetCaptcha)
    TextView mTvGetCaptcha;
    @BindView(R.id.mTvLogin)
    TextView mTvLogin;
    @BindView(R.id.check1)
    CheckBoxSample checkBoxSample;
    @BindView(R.id.fl_check_layout)
    FrameLayout checkLayout;
    /**
     * Holds the bindings made in initView; onDestroyView unbinds and nulls it so the view fields
     * are not kept once the view is gone.
     */
    private Unbinder unbinder;
    /**
     * 是否输入手机号
     */
    private boolean isInputPhoneNum;
    /**
     * 是否输入验证码
     */
    private boolean isInputVerifyCode;
    /**
     * 短信验证码登录倒计时
     */
    private CountDownTimer mTimer;

    /**
     * Created in initThirdLogin with the host activity cast to FragmentActivity, used by the
     * Google and Facebook flows, and released in onDestroy.
     */
    private ThirdAccountOperationDelegate mThirdAccountOperationDelegate;
    /**
     * Set to true when a captcha or third-party login starts and read through isTryLogin(); no
     * code in this class sets it back to false.
     */
    private boolean isTryLogin;
    /**
     * Kept so onDestroyView can dismiss a consent dialog that is still showing; each
     * showPrivacyHintDialog call replaces it.
     */
    private ProtocolHintDialog protocolHintDialog;

    /**
     * Records which action opened the consent dialog so onAgree can replay exactly that action.
     */
    public enum ProtocolType {
        GET_VER_CODE, LOGIN_BY_VER_CODE, LOGIN_BY_THIRD
    }

    /**
     * 选中的第三方登录实体类
     */
    private ThirdLoginBean thirdLoginBean;

    /**
     * Receives the WeChat authorization result as a local broadcast. It is registered in
     * initListener and unregistered in onDestroyView, so a result that arrives after the view is
     * destroyed is not handled.
     */
    private BroadcastReceiver mWeChatLoginBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action; the code extra is passed on as is, and
            // requestLoginByWeChat drops an empty one.
            if ("cn.belrivel.wechatlogin".equals(intent.getAction())) {
                String authCode = intent.getStringExtra("key_autho_code");
                requestLoginByWeChat(authCode);
            }
        }
    };

    @Override
    protected int contentView() {
        return R.layout.frg_login_by_captcha;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding must happen first because every later step in initView touches the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initCaptchaCountDown();
        // Tapping the surrounding frame also toggles the consent checkbox.
        checkLayout.setOnClickListener(v -> checkBoxSample.toggle());
        initThirdLogin();
    }

    @Override
    protected void initListener() {
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is tracked; the phone format is checked on click, so the login
                // button can be enabled for a malformed number.
                isInputPhoneNum = !TextUtils.isEmpty(s.toString());
                setEnableLoginView();
            }
        });


        mEtGetCaptcha.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isInputVerifyCode = !TextUtils.isEmpty(s.toString());
                setEnableLoginView();
            }
        });

        initThirdLogin();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.belrivel.wechatlogin");
        // Registered with the activity's LocalBroadcastManager, which is the same instance
        // onDestroyView unregisters from.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mWeChatLoginBroadcastReceiver, intentFilter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is removed and the timer cancelled before unbinding, because a late
        // broadcast or tick would otherwise reach mTvGetCaptcha after unbind has nulled it; mTimer
        // is non-null here because initView always builds it.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mWeChatLoginBroadcastReceiver);
        mTimer.cancel();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        dismissProtocolHintDialog();
    }

    @Override
    public void onDestroy() {
        // Releases the third-party login delegate before the base fragment tears down.
        mThirdAccountOperationDelegate.destroy();
        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.mTvGetCaptcha)
    void onGetVerifyCode() {
        // The phone format is checked before consent, so a bad number shows a toast without
        // opening the dialog. The countdown starts as soon as the request is sent, not when it
        // succeeds, so a failed request still locks the button.
        String phone = mEtPhone.getText().toString().trim();
        if (!StringUtil.isPhoneNum(phone)) {
            ToastUtil.show("手机号格式不正确");
            return;
        }
        if (!checkBoxSample.isChecked()) {
            showPrivacyHintDialog(ProtocolType.GET_VER_CODE);
            return;
        }
        requestGetCaptcha(phone);
        startCaptchaCountDown();
    }

    /**
     * 验证码登录/注册
     */
    @OnClick(R.id.mTvLogin)
    public void onLoginByCaptcha() {
        // Checks run as phone format, then non-empty code, then consent. The dialog appears only
        // once both fields pass, and its agree action calls this method again, which reruns all
        // three checks.
        String phone = mEtPhone.getText().toString().trim();
        if (!StringUtil.isPhoneNum(phone)) {
            ToastUtil.show("手机号格式不正确");
            return;
        }
        String code = mEtGetCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        if (!checkBoxSample.isChecked()) {
            showPrivacyHintDialog(ProtocolType.LOGIN_BY_VER_CODE);
            return;
        }
        requestLoginWithCaptcha(phone, code);
    }

    /**
     * 是否尝试登录
     */
    public boolean isTryLogin() {
        return isTryLogin;
    }

    private void initThirdLogin() {
        mThirdAccountOperationDelegate = new ThirdAccountOperationDelegate((FragmentActivity) activity);

        final List<ThirdLoginBean> thirdLoginList = getThirdLoginList();
        // The span count equals the number of entries, so all options sit in one row; with the
        // single WeChat entry from getThirdLoginList, that is one column.
        mRvThirdLogin.setLayoutManager(new GridLayoutManager(activity, thirdLoginList.size()));
        BaseQuickAdapter<ThirdLoginBean, BaseViewHolder> thirdLoginTypeAdapter = new BaseQuickAdapter<ThirdLoginBean, BaseViewHolder>(R.layout.adapter_thirdpart_login_type, thirdLoginList) {
            @Override
            protected void convert(BaseViewHolder helper, ThirdLoginBean item) {
                helper.setText(R.id.tv_name, item.getName());
                ImageView imageView = helper.getView(R.id.iv_img);
                ImageUtil.displayImage(activity, item.getImgId(), imageView);
            }
        };
        thirdLoginTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped entry is stored before the consent check, so thirdLogin can still find it
            // when the dialog replays the action.
            thirdLoginBean = thirdLoginList.get(position);
            if (!checkBoxSample.isChecked()) {
                showPrivacyHintDialog(ProtocolType.LOGIN_BY_THIRD);
                return;
            }
            thirdLogin();
        });
        mRvThirdLogin.setAdapter(thirdLoginTypeAdapter);
    }

    /**
     * 第三方登录
     */
    private void thirdLogin() {
        // Only WECHAT, GOOGLE and FACEBOOK start a login and set isTryLogin; any other type, or no
        // selection, does nothing.
        if (thirdLoginBean != null) {
            switch (thirdLoginBean.getType()) {
                case WECHAT:
                    isTryLogin = true;
                    loginByWeChat();
                    break;
                case GOOGLE:
                    isTryLogin = true;
                    loginByGoogleAccount();
                    break;
                case FACEBOOK:
                    isTryLogin = true;
                    loginByFacebook();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 使用 Google 账号登录
     */
    private void loginByGoogleAccount() {
        mThirdAccountOperationDelegate.loginByGoogleAccount(new ThirdAccountOperationDelegate.OnLoginResultCallback() {
            @Override
            public void onSuccess(LoginUserBean loginUserBean) {
                // The Google result is tagged with login type 10 before the shared save-and-notify
                // step.
                loginUserBean.setLoginType(10);
                doCommonThingsWhenLoginSuccess(loginUserBean);
            }
        });
    }

    /**
     * 使用 Facebook 账号登录
     */
    private void loginByFacebook() {
        mThirdAccountOperationDelegate.loginByFacebook(new ThirdAccountOperationDelegate.OnLoginResultCallback() {
            @Override
            public void onSuccess(LoginUserBean loginUserBean) {
                // The Facebook result is tagged with login type 9 before the shared
                // save-and-notify step.
                loginUserBean.setLoginType(9);
                doCommonThingsWhenLoginSuccess(loginUserBean);
            }
        });
    }

    /**
     * 使用微信登录
     */
    private void loginByWeChat() {
        // Only launches WeChat; the outcome returns through mWeChatLoginBroadcastReceiver into
        // requestLoginByWeChat.
        WxManager.login(activity);
    }

    /**
     * 请求微信登录
     */
    private void requestLoginByWeChat(String authCode) {
        // An empty code, including a missing extra read as null, ends the flow without sending a
        // request.
        if (TextUtils.isEmpty(authCode)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("code", authCode);
        String url = "https://api.service.example/pub/checkWeiXinAuth";
        ApiUtil.post(this, url, params, new ApiCallBack<LoginBean>(LoginBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(LoginBean loginBean) {
                // Success needs state "0" and a data object. Anything else calls onFailed with the
                // server message, or the login_failed string when that message is empty, which
                // also hides the loading indicator.
                if ("0".equals(loginBean.getState()) && loginBean.getData() != null) {
                    LoginBean.DataBean loginData = loginBean.getData();
                    doCommonThingsWhenThirdPartLoginSuccess(loginData, 5);
                    dismissLoading();
                } else {
                    onFailed(TextUtils.isEmpty(loginBean.getMessage()) ? getString(R.string.login_failed) : loginBean.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissLoading();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * loginType (5 on the WeChat path) is stored on the user. A null user means no account is
     * linked yet, so the openid goes to BindPhoneActivity and nothing is saved.
     */
    private void doCommonThingsWhenThirdPartLoginSuccess(LoginBean.DataBean loginData, int loginType) {
        if (loginData.getUser() == null) {
            //第一次登录，需要绑定手机号
            BindPhoneActivity.start(activity, loginType, loginData.getOpenid());
        } else {
            //绑定了手机号之后，就可以保存用户登录信息
            LoginUserBean loginUserBean = loginData.getUser();
            loginUserBean.setLoginType(loginType);
            doCommonThingsWhenLoginSuccess(loginUserBean);
        }
    }

    /**
     * 登陆成功需要做的事
     */
    private void doCommonThingsWhenLoginSuccess(LoginUserBean loginUserBean) {
        // Saving happens before the event is posted; a fromwhere of "100" also opens
        // PersonalInformationSettings, with no mobile-binding check, unlike onLoginSuccess.
        SharedPreferencesUtil.saveUserInfo(loginUserBean);
        if ("100".equals(loginUserBean.getFromwhere())) {
            PersonalInformationSettings.start(activity, true);
        }
        //发送登录成功的事件
        EventBus.getDefault().post(new LoginSuccessEvent());

    }

    /**
     * Only WeChat is listed, so the Google and Facebook branches in thirdLogin run only if entries
     * of those types are added here.
     */
    private List<ThirdLoginBean> getThirdLoginList() {
        List<ThirdLoginBean> list = new ArrayList<>();
        list.add(new ThirdLoginBean(R.mipmap.login_wx, "微信", ThirdLoginBean.Type.WECHAT));
        return list;
    }

    private void showPrivacyHintDialog(ProtocolType protocolType) {
        // A new dialog is built on each call and overwrites the field, so onDestroyView dismisses
        // only the most recent one.
        protocolHintDialog = new ProtocolHintDialog(activity) {
            @Override
            protected void onAgree() {
                // Ticking the box before replaying lets the replayed action pass its consent check
                // instead of reopening this dialog.
                checkBoxSample.setChecked(true);
                if (ProtocolType.GET_VER_CODE == protocolType) {
                    onGetVerifyCode();
                } else if (ProtocolType.LOGIN_BY_VER_CODE == protocolType) {
                    onLoginByCaptcha();
                } else if (ProtocolType.LOGIN_BY_THIRD == protocolType) {
                    thirdLogin();
                }
            }
        };
        protocolHintDialog.show();
    }

    private void initCaptchaCountDown() {
        // The remaining time is computed from the expiry that startCaptchaCountDown stores, so a
        // view recreated inside the window resumes the countdown. A timer is always built, which
        // lets onDestroyView cancel it unconditionally.
        long expirationTime = Config.getCaptchaCountDownTimeRemaining(Config.getLoginCaptchaCountDownExpirationTime());
        mTimer = new CountDownTimer(expirationTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCaptcha.setText(String.format(getString(R.string.format_countdown_second), (millisUntilFinished / 1000)));
                mTvGetCaptcha.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mTvGetCaptcha.setText(R.string.get_captcha);
                mTvGetCaptcha.setEnabled(true);
            }
        };
        // The timer starts only when under 60000 ms remain. For example, 45300 ms left gives a
        // first tick of 45 by integer division, then 44 and so on, with the button disabled until
        // onFinish restores its text and enables it.
        if (expirationTime < 60000) {
            mTimer.start();
        }
    }

    private void startCaptchaCountDown() {
        initCaptchaCountDown();
        // The new expiry, now plus 60000 ms, is written after the timer is built, so the
        // initCaptchaCountDown call above still read the previous expiry; a later
        // initCaptchaCountDown resumes from this stored value.
        mTimer.start();
        Config.setLoginCaptchaCountDownExpirationTime(System.currentTimeMillis() + 60000);
    }

    private void setEnableLoginView() {
        mTvLogin.setEnabled(isInputPhoneNum && isInputVerifyCode);
    }

    private void requestGetCaptcha(String phone) {
        VerificationCodeApi.getVerificationCode(phone, new BaseSubscriber<String>(getLifecycle()) {
            @Override
            protected void onStart(Disposable d) {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResult<String> entry) {
                // A code other than 200 shows the server message, or the network-unavailable
                // string when that message is empty; on 200 the message is shown as is. Loading is
                // hidden on both paths and in onFailed.
                if (entry.getCode() != 200) {
                    ToastUtil.show(TextUtils.isEmpty(entry.getMsg()) ? getString(R.string.toast_network_is_unavailable) : entry.getMsg());
                } else {
                    ToastUtil.show(entry.getMsg());
                }
                dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String throwable) {
                ToastUtil.show(throwable);
                dismissLoading();
            }
        });
    }

    private void requestLoginWithCaptcha(String phone, String verifyCode) {
        // Set before the request, so isTryLogin() reports the attempt even when it fails.
        isTryLogin = true;
        Map<String, String> loginForm = new HashMap<>();
        // The server receives the phone through MobileUtils.encryptPhone, while the plain number
        // is kept for the local database in saveUserInfo.
        loginForm.put("mobile", MobileUtils.encryptPhone(phone));
        loginForm.put("code", verifyCode);
        ApiUtil.postBody(LoginByCaptchaFragment.this, "https://api.service.example/pub/user/register", loginForm, new ApiCallBack<UserData>(UserData.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(UserData userData) {
                // Loading stays visible on the success path because
                // requestBindMachineIdWithAccount continues the same login; only the failure
                // branches hide it here.
                if (userData != null && userData.getData() != null) {
                    LoginUserBean loginUserBean = userData.getData();
                    // An account whose enabled flag is not 1 is refused before anything is saved,
                    // and the server message or "网络错误" is shown.
                    if (loginUserBean.getEnabled() != 1) {
                        dismissLoading();
                        ToastUtil.show(TextUtils.isEmpty(loginUserBean.getMessage()) ? "网络错误" : loginUserBean.getMessage());
                        return;
                    }
                    // User info is saved before the machine check, which is why that check's
                    // failure path clears it again.
                    saveUserInfo(phone, loginUserBean);
                    requestBindMachineIdWithAccount(loginUserBean);
                } else {
                    ToastUtil.show(userData == null ? getString(R.string.login_failed) : userData.getMsg());
                    dismissLoading();
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(getString(R.string.login_failed));
                dismissLoading();
            }
        });
    }

    private void requestBindMachineIdWithAccount(LoginUserBean loginUserBean) {
        // Sends no parameters. Login completes only when the response state is "1"; any other
        // state is routed into onFailed.
        String checkUrl = "https://api.service.example/user/check/machine";
        RequestParams params = new RequestParams();
        ApiUtil.get(this, checkUrl, params, new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if ("1".equals(baseBean.getState())) {
                    onLoginSuccess(loginUserBean);
                    dismissLoading();
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFailed() {
                // Clears the shared-preference user written by saveUserInfo; the database row
                // inserted there is not removed here.
                SharedPreferencesUtil.clearUserInfo();
                dismissLoading();
                ToastUtil.show(R.string.login_failed);
            }
        });

    }

    private void saveUserInfo(String phone, LoginUserBean loginUserBean) {
        // Stores the plain phone number and the user's title in the local user database, then tags
        // the user with login type 4 and saves it to shared preferences.
        UserDbAdapter userDbAdapter = new UserDbAdapter(activity);
        userDbAdapter.open();
        userDbAdapter.insertContent(phone, "", loginUserBean.getTitle());
        userDbAdapter.closeclose();
        loginUserBean.setLoginType(4);
        SharedPreferencesUtil.saveUserInfo(loginUserBean);
    }

    private void onLoginSuccess(LoginUserBean loginUserBean) {
        // The settings screen here also needs a bound mobile in addition to fromwhere "100";
        // LoginSuccessEvent is posted in either case.
        boolean isNotLogin = "100".equals(loginUserBean.getFromwhere());
        if (loginUserBean.isHasBindMobile() && isNotLogin) {
            //已绑定手机号且 fromwhere 为 100 时打开个人信息设置
            PersonalInformationSettings.start(activity, true);
        }
        //发送登录成功的事件
        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    private void dismissProtocolHintDialog() {
        // Does nothing when no dialog was shown, and clearing the field makes a repeated call do
        // nothing too.
        if (protocolHintDialog != null) {
            protocolHintDialog.dismiss();
            protocolHintDialog = null;
        }
    }
}
