/*
 * Shows a title and subtitle passed in at creation, plus a login link that opens LoginActivity.
 * getInstance stores both strings in the fragment arguments. initView finds the text views,
 * initData copies the strings into them, and initListener wires the link.
 */
package cn.belrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.base.BaseFragment;
import cn.belrivel.ui.LoginActivity;

public class LoginTipFragment extends BaseFragment {
    private static final String TITLE = "TITLE";
    private static final String SUB_TITLE = "SUB_TITLE";

    private TextView tvTitle;
    private TextView tvSubTitle;

    /**
     * Both strings go into the arguments bundle instead of fields, so they are still available
     * when the framework recreates the fragment.
     */
    public static LoginTipFragment getInstance(String title, String subTitle) {
        LoginTipFragment loginTipFragment = new LoginTipFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(SUB_TITLE, subTitle);
        loginTipFragment.setArguments(bundle);
        return loginTipFragment;
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_login_tip;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tvTitle);
        tvSubTitle = findViewById(R.id.tvSubTitle);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                // Starts LoginActivity with no extras, so the login screen receives nothing about
                // where it was opened from.
                activity.startActivity(loginIntent);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments the text views keep whatever their layout defines.
        if (bundle != null) {
            tvTitle.setText(bundle.getString(TITLE));
            tvSubTitle.setText(bundle.getString(SUB_TITLE));
        }
    }
}
