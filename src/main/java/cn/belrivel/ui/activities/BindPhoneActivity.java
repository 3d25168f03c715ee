/*
 * Screen that binds a phone number to an account: the user enters a number, requests a
 * verification code, and confirms with that code. initView reads the login type and open id extras
 * and resumes any code countdown still running. The get-code button sends the request and starts a
 * 60-second countdown whose expiry is stored in Config, so reopening the screen picks the
 * countdown up again. Confirm picks one of two bind requests from mLoginType: -1 means an existing
 * account, and any other value means a third-party login, which on success saves the user, posts a
 * login event and opens the profile settings screen.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.verification.VerificationCodeApi;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.LoginBean;
import cn.belrivel.bean.LoginUserBean;
import cn.belrivel.bean.VerifyCodeBean;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.event.UpdateBindPhoneStateEvent;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.support.Config;
import cn.belrivel.support.SimpleTextWatcher;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.BelrivelVoiceCaptchaView;

import com.loopj.android.http.RequestParams;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends NewBaseActivity {

    /**
     * Intent extra keys that start(Context, int, String) writes and initView reads; a missing
     * login type extra reads as -1.
     */
    public static final String EXTRA_OPEN_ID = "extra_open_id";
    public static final String EXTRA_LOGIN_TYPE = "extra_login_type";

    @BindView(R.id.mEtPhone)
    EditText mEtPhone;
    @BindView(R.id.mEtGetCaptcha)
    EditText mEtGetCaptcha;
    @BindView(R.id.mTvGetCaptcha)
    TextView mTvGetCaptcha;
    @BindView(R.id.mTvVoiceCaptcha)
    BelrivelVoiceCaptchaView mTvVoiceCaptcha;
    @BindView(R.id.mTvConfirm)
    TextView mTvConfirm;
    @BindView(R.id.mRootLayout)
    ViewGroup mRootLayout;

    private Unbinder unbinder;
    /**
     * True while each input field is non-empty; the text watchers in initListener keep these flags
     * and setEnableRegisterView combines them.
     */
    private boolean isInputPhoneNum;
    private boolean isInputVerifyCode;

    /**
     * Countdown for the get-code button, rebuilt by initCaptchaCountDown, so it is non-null from
     * initView onward, which onDestroy relies on when cancelling it.
     */
    private CountDownTimer mTimer;

    private String mOpenId;
    /**
     * -1 when no login type was passed, which onBindPhone and getBindPhoneUrl treat as binding to
     * an existing account.
     */
    private int mLoginType;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_phone;
    }

    @OnClick(R.id.tvBack)
    public void onFinish() {
        finish();
    }

    @Override
    protected void initView() {
        mOpenId = getIntent().getStringExtra(EXTRA_OPEN_ID);
        mLoginType = getIntent().getIntExtra(EXTRA_LOGIN_TYPE, -1);
        // Views must be bound before initCaptchaCountDown runs, because its timer writes to
        // mTvGetCaptcha.
        unbinder = ButterKnife.bind(this);
        initCaptchaCountDown();
    }

    @OnClick(R.id.mTvGetCaptcha)
    void onGetVerifyCode() {
        String phoneNum = mEtPhone.getText().toString().trim();
        if (!StringUtil.isPhoneNum(phoneNum)) {
            ToastUtil.show(R.string.toast_phone_number_format_error);
            return;
        }
        // The countdown starts as soon as the request is issued and does not wait for the server's
        // answer.
        requestGetCaptcha(phoneNum);
        startCaptchaCountDown();
    }

    @OnClick(R.id.mTvConfirm)
    void onBindPhone() {
        String phoneNum = mEtPhone.getText().toString().trim();
        if (!StringUtil.isPhoneNum(phoneNum)) {
            ToastUtil.show(R.string.toast_phone_number_format_error);
            return;
        }
        String code = mEtGetCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.toast_verification_code_can_not_be_empty);
            return;
        }
        // Example: start(context) passes -1, so the existing-account request runs; start(context,
        // 5, id) sends phone, open id and code to the endpoint that getBindPhoneUrl picks for type
        // 5.
        if (mLoginType != -1) {
            requestBindPhoneWhenNewUserLoginByThirdPart(phoneNum, code, mOpenId);
        } else {
            requestBindPhoneWithOldUser(phoneNum, code);
        }
    }


    @Override
    protected void initListener() {
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Untrimmed text counts here, so a field holding only spaces still enables
                // confirm; onBindPhone trims and validates before sending anything.
                isInputPhoneNum = !TextUtils.isEmpty(editable.toString());
                setEnableRegisterView();
            }
        });

        mEtGetCaptcha.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                isInputVerifyCode = !TextUtils.isEmpty(editable.toString());
                setEnableRegisterView();
            }
        });

        mTvVoiceCaptcha.setOnClickListener(new BelrivelVoiceCaptchaView.OnClickListener() {
            @Override
            public String onGetPhoneNum() {
                // Hands the voice-code view the current trimmed number; the null check covers
                // calls after unbinding has cleared mEtPhone, returning an empty string instead.
                return mEtPhone != null ? mEtPhone.getText().toString().trim() : "";
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void requestGetCaptcha(String phoneNum) {
        // The subscriber is tied to the activity lifecycle. Code 200 toasts the server message;
        // any other code toasts that message, or the network-unavailable text if it is empty.
        // Loading is dismissed on every outcome.
        VerificationCodeApi.getVerificationCode(phoneNum, new BaseSubscriber<String>(getLifecycle()) {
            @Override
            protected void onStart(Disposable d) {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResult<String> data) {
                if (data.getCode() == 200) {
                    ToastUtil.show(data.getMsg());
                } else {
                    ToastUtil.show(TextUtils.isEmpty(data.getMsg()) ? getString(R.string.toast_network_is_unavailable) : data.getMsg());
                }
                dismissLoading();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtil.show(msg);
                dismissLoading();
            }
        });
    }

    private void requestBindPhoneWhenNewUserLoginByThirdPart(String phoneNum, String code, String openId) {
        final RequestParams params = new RequestParams();
        params.put("phone", phoneNum);
        params.put("openid", openId);
        params.put("code", code);

        ApiUtil.post(BindPhoneActivity.this, getBindPhoneUrl(mLoginType), params, new ApiCallBack<LoginBean>(LoginBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(LoginBean loginBean) {
                // Success needs state "200" or "0" plus non-null data and user; for example, state
                // "200" with no user falls through to the error path below. The user gets
                // mLoginType stamped before being saved, then the login event is posted and the
                // profile screen opens with true.
                if ("200".equals(loginBean.getState()) || "0".equals(loginBean.getState())) {
                    if (loginBean.getData() != null) {
                        LoginUserBean loginUserBean = loginBean.getData().getUser();
                        if (loginUserBean != null) {
                            dismissLoading();
                            loginUserBean.setLoginType(mLoginType);
                            SharedPreferencesUtil.saveUserInfo(loginUserBean);
                            EventBus.getDefault().post(new LoginSuccessEvent());
                            PersonalInformationSettings.start(BindPhoneActivity.this, true);
                            finish();
                            return;
                        }
                    }
                }
                // Every non-success case ends here and goes through onFailed, so it toasts and
                // dismisses loading just like a transport failure.
                String errorMessage = (TextUtils.isEmpty(loginBean.getMessage()) ? getString(R.string.toast_network_is_unavailable) : loginBean.getMessage());
                onFailed(errorMessage);
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(message);
                dismissLoading();
            }
        });
    }

    private void requestBindPhoneWithOldUser(String phoneNum, String code) {
        final RequestParams params = new RequestParams();
        params.put("mobile", phoneNum);
        params.put("code", code);
        String createCommunityUrl = "https://api.recipes.example/app/bindMobile.shtml";

        ApiUtil.post(BindPhoneActivity.this, createCommunityUrl, params, new ApiCallBack<VerifyCodeBean>(VerifyCodeBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(VerifyCodeBean verifyCodeBean) {
                // Only state "1" counts as success; UpdateBindPhoneStateEvent then tells listeners
                // that the bind state changed before the screen closes.
                if ("1".equals(verifyCodeBean.getState())) {
                    dismissLoading();
                    ToastUtil.show(verifyCodeBean.getMessage());
                    EventBus.getDefault().post(new UpdateBindPhoneStateEvent());
                    finish();
                } else {
                    ToastUtil.show(TextUtils.isEmpty(verifyCodeBean.getMessage()) ? getString(R.string.toast_network_is_unavailable) : verifyCodeBean.getMessage());
                    dismissLoading();
                }
            }

            @Override
            public void onFailed() {
                // A transport failure carries no server message, so the generic network text is
                // shown.
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
            }
        });
    }

    private void startCaptchaCountDown() {
        // Rebuilds the timer from the stored expiry, then starts it and stores a new expiry 60,000
        // ms ahead, which initCaptchaCountDown reads the next time this screen opens.
        initCaptchaCountDown();
        mTimer.start();
        long expirationTime = System.currentTimeMillis() + 1000 * 60;
        Config.setBindPhoneCaptchaCountDownExpirationTime(expirationTime);
    }

    private void setEnableRegisterView() {
        // Confirm is enabled only while both fields hold text.
        mTvConfirm.setEnabled(isInputPhoneNum && isInputVerifyCode);
    }

    private void initCaptchaCountDown() {
        // The remaining time is derived from the stored expiry; the timer ticks every 1,000 ms.
        long countDownTimeRemaining = Config.getCaptchaCountDownTimeRemaining(
                Config.getBindPhoneCaptchaCountDownExpirationTime());
        mTimer = new CountDownTimer(countDownTimeRemaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds: 59,400 ms left shows 59. The button stays
                // disabled on every tick.
                mTvGetCaptcha.setText(String.format(getString(R.string.format_countdown_second), millisUntilFinished / 1000));
                mTvGetCaptcha.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mTvGetCaptcha.setText(R.string.get_captcha);
                mTvGetCaptcha.setEnabled(true);
                // The voice-code option appears only after a countdown has run out.
                mTvVoiceCaptcha.setVisibility(View.VISIBLE);
            }
        };
        // Resume a countdown still running from an earlier request
        if (countDownTimeRemaining < 1000 * 60) {
            mTimer.start();
        }
    }

    @Override
    public boolean isSetTranslucentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from writing to views after they are unbound below.
        mTimer.cancel();
        // Clearing unbinder prevents a second unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public static void start(Context context) {
        // Entry point for an existing account: login type -1 and no open id.
        start(context, -1, null);
    }


    public static void start(Context context, int loginType, String openId) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(EXTRA_LOGIN_TYPE, loginType);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        context.startActivity(intent);
    }

    private String getBindPhoneUrl(int loginType) {

        String defaultUrl = "https://api.recipes.example/app/bindMobile.shtml";
        // -1 and every type other than 5 map to the same default endpoint; only type 5 gets its
        // own.
        if (loginType == -1) {
            return "https://api.recipes.example/app/bindMobile.shtml";
        }
        // 5: WeChat login
        if (loginType == 5) {
            return "https://api.recipes.example/pub/weixinLoginBindMobile";
        }
        return defaultUrl;
    }
}
