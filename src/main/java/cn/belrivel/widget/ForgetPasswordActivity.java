/*
 * Runs the password-reset screen, where the user enters a phone number, an SMS code and a new
 * password. The confirm button is enabled only while all three fields hold text. Requesting a code
 * checks the phone format and the agreement checkbox, sends the request and starts a 60-second
 * countdown. The countdown's expiry is stored in Config so a reopened screen can resume it.
 * Confirming checks all fields, then posts the form and closes the screen when the server answers
 * with state "1". When the checkbox is unticked, a protocol dialog opens and, on agreement,
 * replays whichever action was blocked.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.MyApplication;
import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.api.verification.VerificationCodeApi;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.event.ShowCaptchaLoginFragmentEvent;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.support.Config;
import cn.belrivel.support.SimpleTextWatcher;
import cn.belrivel.ui.CheckBoxSample;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.dialog.ProtocolHintDialog;

import com.binaryfork.spanny.Spanny;
import com.loopj.android.http.RequestParams;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class ForgetPasswordActivity extends NewBaseActivity {

    @BindView(R.id.mEtPhone)
    EditText mEtPhone;
    @BindView(R.id.mEtGetCaptcha)
    EditText mEtGetCaptcha;
    @BindView(R.id.mTvGetCaptcha)
    TextView mTvGetCaptcha;
    @BindView(R.id.mEtNewPassword)
    EditText mEtNewPassword;
    /**
     * Bound to the mTvConfirm view; its enabled state is driven only by setConfirmRegisterView.
     */
    @BindView(R.id.mTvConfirm)
    TextView mResetPassword;
    @BindView(R.id.mTvLoginByCaptcha)
    TextView mTvLoginByCaptcha;//获取验证码登录
    @BindView(R.id.check1)
    CheckBoxSample checkBoxSample;
    @BindView(R.id.fl_check_layout)
    FrameLayout checkLayout;

    private Unbinder unbinder;
    private CountDownTimer mTimer;
    /**
     * The three flags record whether each field currently holds any text; the watchers in
     * initListener keep them current.
     */
    private boolean isInputPhoneNum;
    private boolean isInputVerifyCode;
    private boolean isInputPassword;
    /**
     * Holds at most one dialog at a time, because showProtocolHintDialog dismisses the previous
     * one before creating a new one.
     */
    private ProtocolHintDialog protocolHintDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_passwords;
    }

    @Override
    public boolean isSetTranslucentStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        // Binding must come first, since initCaptchaCountDown and the span setup below touch the
        // bound views.
        unbinder = ButterKnife.bind(this);
        initCaptchaCountDown();
        // Tapping the surrounding frame toggles the checkbox as well, giving a larger touch
        // target.
        checkLayout.setOnClickListener(v-> checkBoxSample.toggle());
        // The text is a plain leading string, then a coloured clickable segment, then the login
        // string. Tapping the segment posts ShowCaptchaLoginFragmentEvent on the default EventBus
        // for whichever subscriber handles it, then closes this screen.
        Spanny per = new Spanny(getString(R.string.sms_password_is_not_easy_to_remember))
                .append(getString(R.string.sms_verification_code_is_confidential),
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                EventBus.getDefault().post(new ShowCaptchaLoginFragmentEvent());
                                finish();
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // ClickableSpan's default draw state applies the link colour and
                                // an underline; this override sets its own colour and removes the
                                // underline.
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#FFFEB34D"));
                                ds.setUnderlineText(false);
                            }
                        },
                        new ForegroundColorSpan(Color.parseColor("#FFFEB34D")))
                .append(getString(R.string.login));
        // Without LinkMovementMethod the ClickableSpan never receives taps. The transparent
        // highlight stops a tinted background from showing while the segment is pressed.
        mTvLoginByCaptcha.setMovementMethod(new LinkMovementMethod());
        mTvLoginByCaptcha.setHighlightColor(ContextCompat.getColor(MyApplication.getInstance(), android.R.color.transparent));
        mTvLoginByCaptcha.setText(per);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Emptiness is judged on the raw text, so whitespace-only input enables the
                // button. onResetPassword trims the text and then rejects it with a toast.
                isInputPhoneNum = !TextUtils.isEmpty(editable.toString());
                setConfirmRegisterView();
            }
        });
        mEtGetCaptcha.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                isInputVerifyCode = !TextUtils.isEmpty(editable.toString());
                setConfirmRegisterView();
            }
        });
        mEtNewPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                isInputPassword = !TextUtils.isEmpty(editable.toString());
                setConfirmRegisterView();
            }
        });
    }

    private void setConfirmRegisterView() {
        // Format rules are not checked here; they run only when the button is clicked.
        mResetPassword.setEnabled(isInputPhoneNum && isInputVerifyCode && isInputPassword);
    }

    private void initCaptchaCountDown() {
        // Remaining milliseconds are derived by Config from the stored expiry time for this
        // screen.
        long mCount = Config.getCaptchaCountDownTimeRemaining(Config.getResetPasswordCaptchaCountDownExpirationTime());
        mTimer = new CountDownTimer(mCount, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 42,700 ms shows 42 and the last partial second
                // shows 0.
                mTvGetCaptcha.setText(String.format(getString(R.string.format_countdown_second), l / 1000));
                mTvGetCaptcha.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mTvGetCaptcha.setText(R.string.get_captcha);
                mTvGetCaptcha.setEnabled(true);
            }
        };
        // The timer starts only when under 60 seconds remain. For example, with 42,500 ms left,
        // ticks disable the button and count down from 42, and onFinish re-enables it. With 60
        // seconds or more the timer is built but idle, and the button stays enabled.
        if (mCount < 60 * 1000) {
            mTimer.start();
        }
    }

    @OnClick(R.id.mTvGetCaptcha)
    void onGetVerifyCode() {
        // Checks run in order: phone format first, then the checkbox. An unticked box opens the
        // dialog with true, so agreeing re-runs this method.
        String phoneNum = mEtPhone.getText().toString().trim();
        if (!StringUtil.isPhoneNum(phoneNum)) {
            ToastUtil.show(R.string.toast_phone_number_format_error);
            return;
        }
        if(!checkBoxSample.isChecked()) {
            showProtocolHintDialog(true);
            return;
        }
        // The countdown starts as soon as the request is dispatched, whatever the server later
        // answers.
        requestGetCaptcha(phoneNum);
        startCaptchaCountDown();
    }

    private void requestGetCaptcha(String phoneNum) {
        // The subscriber is tied to this activity's lifecycle. onStart shows the loading view, and
        // both outcomes dismiss it.
        VerificationCodeApi.getVerificationCode(phoneNum, new BaseSubscriber<String>(getLifecycle()) {
            @Override
            protected void onStart(Disposable d) {
                showLoading();
            }

            @Override
            public void onSuccess(BaseResult<String> stringBaseResult) {
                // Code 200 means success and its message is shown. Any other code shows the server
                // message, or the generic network string when that message is empty.
                if (stringBaseResult.getCode() != 200) {
                    String errMsg = getString(R.string.toast_network_is_unavailable);
                    if (!TextUtils.isEmpty(stringBaseResult.getMsg())) {
                        errMsg = stringBaseResult.getMsg();
                    }
                    ToastUtil.show(errMsg);
                } else {
                    ToastUtil.show(stringBaseResult.getMsg());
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

    @OnClick(R.id.mTvConfirm)
    void onResetPassword() {
        // Each check returns early with its own toast, in this order: empty phone, empty code,
        // empty password, password rule, then the checkbox.
        String phoneNum = mEtPhone.getText().toString().trim();
        String verifyCode = mEtGetCaptcha.getText().toString().trim();
        String newPassword = mEtNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(R.string.phone_number_can_not_empty);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(R.string.toast_verification_code_can_not_be_empty);
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(R.string.toast_password_can_not_empty);
            return;
        }

        // The password rule itself lives in StringUtil. This message is a fixed literal rather
        // than a string resource.
        if (!StringUtil.isMatchPassWord(newPassword)) {
            Toast.makeText(getActivity(), "密码大小写+数字+符号+最低六位密码长度", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!checkBoxSample.isChecked()) {
            showProtocolHintDialog(false);
            return;
        }
        requestResetPassword(phoneNum, verifyCode, newPassword);
    }

    private void requestResetPassword(String phoneNum, String verifyCode, String newPassword) {
        // The fields are sent as the form keys mobile, code and password. ApiUtil parses the reply
        // into BaseBean.
        RequestParams params = new RequestParams();
        params.put("mobile", phoneNum);
        params.put("code", verifyCode);
        params.put("password", newPassword);
        ApiUtil.post(this, "https://api.recipes.example/public/resetPasswordByMobileCode.shtml", params, new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // Only state "1" counts as success. Any other value, including null, takes the
                // error path and keeps the screen open.
                if (!"1".equals(bean.getState())) {
                    String errMsg = getString(R.string.toast_network_is_unavailable);
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        errMsg = bean.getMessage();
                    }
                    ToastUtil.show(errMsg);
                    dismissLoading();
                    return;
                }
                // On success the loading view is dismissed, the server message is shown and the
                // screen closes.
                dismissLoading();
                ToastUtil.show(bean.getMessage());
                finish();
            }

            @Override
            public void onFailed() {
                // This failure callback carries no detail, so only the generic network message can
                // be shown.
                ToastUtil.show(R.string.toast_network_is_unavailable);
                dismissLoading();
            }
        });
    }

    private void startCaptchaCountDown() {
        // The timer is rebuilt and started, then the expiry is stored as 60 seconds from now, so
        // initCaptchaCountDown on a later visit resumes from it.
        initCaptchaCountDown();
        mTimer.start();
        Config.setResetPasswordCaptchaCountDownExpirationTime(System.currentTimeMillis() + 60 * 1000);
    }

    @OnClick(R.id.tvBack)
    void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProtocolHintDialog();
        // Cancelling stops pending ticks, which would otherwise call setText on mTvGetCaptcha
        // after unbind has cleared it.
        mTimer.cancel();
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }


    /**
     * getVerCode selects which action replays on agreement: true re-runs onGetVerifyCode and false
     * re-runs onResetPassword.
     */
    private void showProtocolHintDialog(final boolean getVerCode) {
        dismissProtocolHintDialog();

        protocolHintDialog = new ProtocolHintDialog(this) {
            @Override
            protected void onAgree() {
                // Ticking the box first lets the replayed method pass its checkbox check instead
                // of reopening the dialog.
                checkBoxSample.setChecked(true);
                if(getVerCode) {
                    onGetVerifyCode();
                } else {
                    onResetPassword();
                }
            }
        };
        protocolHintDialog.show();
    }

    /**
     * Does nothing when no dialog is held, so it can be called unconditionally from onDestroy and
     * before each show.
     */
    private void dismissProtocolHintDialog() {
        if (protocolHintDialog != null) {
            protocolHintDialog.dismiss();
            protocolHintDialog = null;
        }
    }
}
