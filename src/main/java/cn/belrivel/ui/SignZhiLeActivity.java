/*
 * Collects a user's name, phone, ID number, bank card and card phone, pre-fills them from the
 * server and submits them to start signing. Once the prompt dialog is confirmed, getEmployeeId
 * looks up the employee id for the logged-in user, and getEmployeeInfo then fetches that
 * employee's details into the five fields. The title bar's submit action runs invalidateForm,
 * which stops at the first empty field or posts the form; a "0" state opens a web page built from
 * the returned employee id and token. An UpdateSignStateEvent, received while registered between
 * onCreate and onDestroy, closes this screen and opens the success screen.
 */
package cn.belrivel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.ZhileBaseInfoBean;
import cn.belrivel.bean.ZhileEmployeeInfoBean;
import cn.belrivel.constant.ZhileConst;
import cn.belrivel.event.UpdateSignStateEvent;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.web.NormalWebViewActivity;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.TitleBar;
import cn.belrivel.widget.dialog.PromptDialog;

import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignZhiLeActivity extends NewBaseActivity {


    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.mEditName)
    EditText mEditName;
    @BindView(R.id.mEditPhone)
    EditText mEditPhone;
    @BindView(R.id.mEditId)
    EditText mEditId;
    @BindView(R.id.mEditBankCard)
    EditText mEditBankCard;
    @BindView(R.id.mEditBankPhone)
    EditText mEditBankPhone;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be matched by the unregister in onDestroy, or the bus keeps holding this finished
        // activity and still delivers events to it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSignState(UpdateSignStateEvent event) {
        // Finishing before starting the success screen keeps this form off the back stack, so
        // going back from the success screen does not return here.
        finish();
        startActivity(new Intent(this,SignZhileSuccessActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign_zhile;
    }

    @Override
    protected void initView() {
        // Fills every @BindView field and keeps the Unbinder for onDestroy; none of the view
        // fields may be used before this runs.
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle(getResources().getString(R.string.fill_personal_info));
        // Tapping the orange submit text validates the form and only submits when every field is
        // filled.
        TitleBar.TextAction textAction = new TitleBar.TextAction(getResources().getString(R.string.submit), Color.parseColor("#FAA928")) {
            @Override
            public void performAction(View view) {
                invalidateForm();
            }
        };
        mTitleBar.addAction(textAction);
    }

    @Override
    protected void initListener() {
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The dialog gates all loading: confirming hides the empty-state image and starts the
        // two-step lookup, while cancelling closes the screen with the fields untouched.
        PromptDialog dialog = new PromptDialog(this);
        dialog.setContent("使用支付收款功能需要填写并验证卡号以及卡号所属信息的合法性有效性，需要填写有效收款卡号、卡号所属身份证");
        dialog.setPositiveText("确定");
        dialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
            @Override
            public void onConfirm() {
                ivEmpty.setVisibility(View.GONE);
                getEmployeeId();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 校验数据
     */
    private void invalidateForm() {
        String name = mEditName.getText().toString().trim();
        String phone = mEditPhone.getText().toString().trim();
        String id = mEditId.getText().toString().trim();
        String bankCard = mEditBankCard.getText().toString().trim();
        String bankPhone = mEditBankPhone.getText().toString().trim();

        // Checks run in field order and stop at the first blank, so only one toast appears; with
        // both name and phone empty, only the name message shows. Because of trim(), a field
        // holding only spaces counts as empty.
        if (name.isEmpty()) {
            showValidateToast(R.string.name);
            return;
        }
        if (phone.isEmpty()) {
            showValidateToast(R.string.phone_number);
            return;
        }
        if (id.isEmpty()) {
            showValidateToast(R.string.id_card);
            return;
        }
        if (bankCard.isEmpty()) {
            showValidateToast(R.string.bank_card);
            return;
        }
        if (bankPhone.isEmpty()) {
            showValidateToast(R.string.bank_card_phone);
            return;
        }
        submitForm(name, phone, id, bankCard, bankPhone);
    }


    /**
     * 提交表单，获取token
     */

    private void submitForm(String name, String phone, String id, String bankCard, String bankPhone) {
        // Keys follow the server's parameter names; the ID number is sent as "papers".
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("phone", phone);
        params.put("papers", id);
        params.put("bankCard", bankCard);
        params.put("bankPhone", bankPhone);

        showLoading();
        ApiUtil.post(this, "https://api.app.example/usr/save/employee", params, new ApiCallBack<ZhileBaseInfoBean>(ZhileBaseInfoBean.class) {
            @Override
            public void onSuccess(ZhileBaseInfoBean zhileBaseInfoBean) {
                dismissLoading();
                // A state other than "0" is routed through onFailed with the server's message, so
                // it is shown the same way as a network error.
                if (!"0".equals(zhileBaseInfoBean.getState())) {
                    onFailed(zhileBaseInfoBean.getMessage());
                    return;
                }
                bindCardSuccess(zhileBaseInfoBean.getData());
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtil.show(errorMsg);
                dismissLoading();
                super.onFailed(errorMsg);
            }
        });

    }

    /**
     * Builds the signing page address from the returned employee id and user token plus the fixed
     * corp id and callback address, letting StringUtil.formatHttpUrl assemble the query, and opens
     * it in the in-app web view.
     */
    private void bindCardSuccess(ZhileBaseInfoBean.Data data) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("employeeId", data.getEmployeeId());
        params.put("userToken", data.getUserToken());
        params.put("corpId", ZhileConst.CORP_ID);
        params.put("callbackUrl", "http://www.zhile_success.com");
        String url = StringUtil.formatHttpUrl("https://webapp.gzlle.com/contract-open/spa.html", params);
        NormalWebViewActivity.startActivity(getActivity(), url);
    }

    private void showValidateToast(int resId) {
        // Joins the field's label with the "cannot be empty" text, for example the name label
        // followed by that suffix.
        ToastUtil.show(getResources().getString(resId) + getResources().getString(R.string.cannot_empty));
    }

    /**
     * 签约第一步
     * 绑定状态查询1 获取当前用户的职乐用户标识
     */
    private void getEmployeeId() {
        // Returns with no request when no user is logged in, leaving the form empty; what the user
        // sees is up to BelrivelUserManager.checkLogin.
        if (!BelrivelUserManager.getInstance().checkLogin(this)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userid", BelrivelUserManager.getInstance().getUserInfo().getId());
        ApiUtil.get(this, "https://api.app.example/usr/user/employee", params, new ApiCallBack<ZhileBaseInfoBean>(ZhileBaseInfoBean.class) {
            @Override
            public void onSuccess(ZhileBaseInfoBean zhileBaseInfoBean) {
                // A found record means state "0" with non-null data, as for the wallet. Anything
                // else goes to onFailed with the message and leaves the fields empty.
                if ("0".equals(zhileBaseInfoBean.getState()) && zhileBaseInfoBean.getData() != null) {
                    getEmployeeInfo(zhileBaseInfoBean.getData().getEmployeeId());
                    return;
                }
                onFailed(zhileBaseInfoBean.getMessage());
            }

            @Override
            public void onFailed(String errorMsg) {
                // Only the base handling runs; no toast or loading change is needed because this
                // lookup never shows the loading indicator.
                super.onFailed(errorMsg);

            }
        });
    }

    /**
     * 签约第二步
     * 获取职乐用户信息
     */
    private void getEmployeeInfo(String employeeId) {
        RequestParams params = new RequestParams();
        params.put("employeeId", employeeId);
        ApiUtil.get(this, "https://api.app.example/usr/employee/info", params, new ApiCallBack<ZhileEmployeeInfoBean>(ZhileEmployeeInfoBean.class) {
            @Override
            public void onSuccess(ZhileEmployeeInfoBean zhileEmployeeInfoBean) {
                // A non-"0" state stops before showEmployeeInfo, so the fields keep whatever the
                // user has typed.
                if (!"0".equals(zhileEmployeeInfoBean.getState())) {
                    onFailed();
                    return;
                }
                showEmployeeInfo(zhileEmployeeInfoBean.getData());
            }
        });
    }

    private void showEmployeeInfo(ZhileEmployeeInfoBean.DataBean data) {
        // Overwrites all five fields with the server's values, including any text typed before the
        // response arrived.
        mEditName.setText(data.getNameX());
        mEditPhone.setText(data.getPhone());
        mEditId.setText(data.getPapersNo());
        mEditBankCard.setText(data.getBankCardNo());
        mEditBankPhone.setText(data.getBankPhone());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset matter because calling unbind a second time throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
