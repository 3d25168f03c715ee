/*
 * Shows the account type and user name from the intent and makes its one button send either an
 * unbind or an account delete request. Both requests go through ThirdAccountOperationDelegate,
 * which initData creates and onDestroy releases.
 */
package cn.belrivel.ui.activities;

import android.app.Activity;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.support.ThirdAccountOperationDelegate;

/**
 * Unbinds one third-party account from the user (AccountSettingsActivity opens it for a bound
 * account, extras "type_third_account", "type_is_delete_account" and "extra_user_name"); with the
 * delete flag it deletes the whole account instead. An unbind ends with RESULT_OK.
 */
public class ThirdAccountUnbindActivity extends NewBaseActivity {
    private TextView tvAccount;
    private TextView tvUnbind;
    private ThirdAccountOperationDelegate mDelegate;
    private String mType;
    private boolean mIsDeleteAccount;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_third_account_unbind;
    }

    @Override
    protected void initView() {
        tvAccount = findViewById(R.id.tvAccount);
        tvUnbind = findViewById(R.id.tvUnbind);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        // Only the unbind path sets a result and finishes, and it does so in its completion
        // callback. The delete branch leaves both to the delegate.
        tvUnbind.setOnClickListener(v -> {
            if (mIsDeleteAccount) {
                mDelegate.requestDeleteAccount();
            } else {
                mDelegate.requestUnbindThirdAccount(mType, () -> {
                    setResult(Activity.RESULT_OK);
                    finish();
                });
            }
        });
    }

    @Override
    protected void initData() {
        mDelegate = new ThirdAccountOperationDelegate(this);
        // A missing type or user name extra appears as "null" in the label below, because string
        // concatenation prints null that way.
        mType = getIntent().getStringExtra("type_third_account");
        mIsDeleteAccount = getIntent().getBooleanExtra("type_is_delete_account", false);
        tvAccount.setText(mType + ": " + getIntent().getStringExtra("extra_user_name"));
        tvUnbind.setText(mIsDeleteAccount ? "注销账号" : "解除绑定");
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initData has created the delegate.
        if (mDelegate != null) {
            mDelegate.destroy();
        }
        super.onDestroy();
    }
}
