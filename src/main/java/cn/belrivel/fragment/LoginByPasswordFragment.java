/*
 * Handles login with an account and password. Text watchers keep the login button enabled only
 * while both fields are non-empty, and a click checks the trimmed values and the agreement
 * checkbox before sending the request. The request posts the account with an MD5 hash of the
 * password combined with the account. A reply whose data has enabled equal to 1 saves the account
 * locally, stores the user info, may open a follow-up screen and posts LoginSuccessEvent. Views
 * are bound in initView; onDestroyView releases that binding and closes any open agreement dialog.
 */
package cn.belrivel.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.LoginUserBean;
import cn.belrivel.bean.UserData;
import cn.belrivel.data.UserDbAdapter;
import cn.belrivel.event.LoginSuccessEvent;
import cn.belrivel.support.SimpleTextWatcher;
import cn.belrivel.ui.CheckBoxSample;
import cn.belrivel.ui.activities.BindPhoneActivity;
import cn.belrivel.ui.weibo.PersonalInformationSettings;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.language.LanguageConvert;
import cn.belrivel.widget.ForgetPasswordActivity;
import cn.belrivel.widget.dialog.ProtocolHintDialog;

import com.belrivel.mcabtest.support.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginByPasswordFragment extends BaseFragment {
    @BindView(R.id.mTvLogin)
    TextView mTvLogin;
    @BindView(R.id.mEtAccount)
    EditText mEtAccount;
    @BindView(R.id.mEtPassword)
    EditText mEtPassword;
    @BindView(R.id.check1)
    CheckBoxSample checkBoxSample;
    @BindView(R.id.fl_check_layout)
    FrameLayout checkLayout;

    /**
     * Holds the binding created in initView. onDestroyView unbinds it once and nulls it, so a
     * repeated onDestroyView does not unbind twice.
     */
    private Unbinder unbinder;
    /**
     * Mirrors whether the account field currently holds any text; it is combined with
     * isInputPassword in setEnableLoginView.
     */
    private boolean isInputAccount;
    private boolean isInputPassword;
    /**
     * Set to true when a login request is sent and never reset in this class, so it stays true
     * even after a failed attempt.
     */
    private boolean isTryLogin;
    private ProtocolHintDialog protocolHintDialog;

    @Override
    protected int contentView() {
        return R.layout.frg_login_by_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fields annotated with BindView stay null until this call fills them from rootView.
        unbinder = ButterKnife.bind(this, rootView);
        // Makes a tap anywhere in the surrounding frame toggle the agreement box, not only a tap
        // on the box itself.
        checkLayout.setOnClickListener(v -> checkBoxSample.toggle());
    }

    @Override
    protected void initListener() {
        mEtAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The text is not trimmed here, so a field holding only spaces still enables the
                // button; onLoginByPassword trims and then rejects it with the empty-field toast.
                isInputAccount = !TextUtils.isEmpty(s.toString());
                setEnableLoginView();
            }
        });
        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isInputPassword = !TextUtils.isEmpty(s.toString());
                setEnableLoginView();
            }
        });


    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.mTvLogin)
    void onLoginByPassword() {
        // Both values are trimmed before the checks, and the trimmed values are also what is sent
        // and hashed.
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(R.string.toast_phone_or_email_can_not_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.toast_password_can_not_empty);
            return;
        }

        // Without agreement the dialog opens instead of logging in; its agree action checks the
        // box and calls this method again, so every check above runs a second time.
        if (!checkBoxSample.isChecked()) {
            showProtocolHintDialog();
            return;
        }

        requestLoginByPhoneOrEmail(account, password);

    }

    @OnClick(R.id.tvForgetPassword)
    void onForgetPassword() {
        ForgetPasswordActivity.start(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // The dialog's agree action touches checkBoxSample, which unbinding has just set to null,
        // so the dialog must not outlive the view.
        dismissProtocolHintDialog();
    }

    public boolean isTryLogin() {
        return isTryLogin;
    }

    private void setEnableLoginView() {
        // The button is enabled only when both flags are true; clearing either field disables it
        // again.
        mTvLogin.setEnabled(isInputAccount && isInputPassword);
    }

    private void requestLoginByPhoneOrEmail(String account, String password) {
        isTryLogin = true;
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        // The password is combined with the account before hashing; for example, password "abc"
        // and account "u1" give "abc{u1}", which MD5Util.md5 then hashes.
        String passWord = String.format("%s{%s}", password, account);
        params.put("password", MD5Util.md5(passWord));
        ApiUtil.postBody(this, "https://api.recipes.example/pub/username/password/login", params, new ApiCallBack<UserData>(UserData.class) {
            @Override
            public void onStartLoad() {
                showLoading();
            }

            @Override
            public void onSuccess(UserData response) {
                dismissLoading();
                if (response != null && response.getData() != null) {
                    LoginUserBean loginUserBean = response.getData();
                    // Any enabled value other than 1 counts as a rejection; the server's message
                    // is shown, or the account-or-password error text when that message is empty.
                    if (loginUserBean.getEnabled() != 1) {
                        ToastUtil.show(TextUtils.isEmpty(loginUserBean.getMessage())
                                ? getString(R.string.account_or_password_error) : loginUserBean.getMessage());
                    } else {
                        loginUserBean.setLoginType(2);
                        UserDbAdapter db = new UserDbAdapter(activity);
                        db.open();
                        // Records the account in the local user table with an empty second value
                        // and the title passed through LanguageConvert; the adapter is opened
                        // before the insert and closed after it.
                        db.insertContent(account, "", LanguageConvert.convertToSimpleChinese(loginUserBean.getTitle()));
                        db.closeclose();
                        doCommonThingsWhenLoginSuccess(loginUserBean);
                    }
                } else {
                    // A null response shows the generic login-failed text; a response without data
                    // shows its own msg.
                    ToastUtil.show(response == null ? getString(R.string.login_failed) : response.getMsg());
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                ToastUtil.show(getString(R.string.login_failed));
            }
        });
    }

    /**
     * Saves the user info first, then picks a screen. With a bound mobile and fromwhere "100" it
     * opens PersonalInformationSettings; with neither it opens BindPhoneActivity; the two mixed
     * cases open nothing. LoginSuccessEvent is posted in every case.
     */
    private void doCommonThingsWhenLoginSuccess(LoginUserBean loginUserBean) {
        SharedPreferencesUtil.saveUserInfo(loginUserBean);
        boolean isINN = "100".equals(loginUserBean.getFromwhere());
        if (loginUserBean.isHasBindMobile() && isINN) {
            PersonalInformationSettings.start(activity, true);
        } else if(!isINN&&!loginUserBean.isHasBindMobile()){
            BindPhoneActivity.start(activity);
        }
        EventBus.getDefault().post(new LoginSuccessEvent());
    }
    /**
     * 显示协议提示弹窗
     */
    private void showProtocolHintDialog() {
        // Closes any earlier dialog first, so at most one is referenced and shown at a time.
        dismissProtocolHintDialog();
        protocolHintDialog = new ProtocolHintDialog(activity) {
            @Override
            protected void onAgree() {
                // The box is checked before onLoginByPassword re-enters, so that call passes the
                // agreement test instead of opening the dialog again.
                checkBoxSample.setChecked(true);
                onLoginByPassword();
            }
        };
        protocolHintDialog.show();
    }

    private void dismissProtocolHintDialog(){
        if(protocolHintDialog!=null){
            protocolHintDialog.dismiss();
            protocolHintDialog = null;
        }
    }


}
