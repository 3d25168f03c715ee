/*
 * Shows a confirmation after a recipe is created, with links to drafts, the home screen and a sign
 * screen. The int extra "state" decides whether the sign notice block shows: 1 hides it, and any
 * other value shows it, including the default 0 when the extra is missing. ButterKnife binds views
 * and click handlers in initView, and the Unbinder is released in onDestroy. Each navigation
 * handler finishes this screen after starting its target.
 */
package cn.belrivel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.ui.SignZhiLeActivity;
import cn.belrivel.widget.TitleBar;

public class CreateRecipeSuccessActivity extends NewBaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.cl_gzlle_notify_layout)
    ConstraintLayout gzlleNotifyLayout;

    /**
     * Copy of the "state" extra. Only the value 1 hides the notice layout.
     */
    private int state;
    private Unbinder unbinder;

    public static void start(Context mContext, int state) {
        Intent intent = new Intent(mContext, CreateRecipeSuccessActivity.class);
        intent.putExtra("state", state);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_recipe_success;
    }

    @Override
    protected void initView() {
        // Binding has to happen before titleBar and gzlleNotifyLayout are used on the next lines,
        // or those fields would still be null.
        unbinder = ButterKnife.bind(this);
        titleBar.setTitle(getString(R.string.create_recipe));
        state = getIntent().getIntExtra("state", 0);
        showSignStateLayout(state);
    }

    private void showSignStateLayout(int state) {
        if (state == 1) {
            gzlleNotifyLayout.setVisibility(View.GONE);
        } else {
            gzlleNotifyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initView ever ran. Clearing the field makes a
        // second pass skip unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.tv_jump_drafts)
    public void jumpDrafts() {
        DraftsActivity.start(this);
        finish();
    }

    @OnClick(R.id.tv_jump_home)
    public void jumpHome() {
        // No flags are added; the intent simply starts MainActivity and then closes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.cl_gzlle_notify_layout)
    public void jumpGzlleSignActivity() {
        // The sign screen opens only when checkLogin returns true. Otherwise this screen stays
        // open.
        if (BelrivelUserManager.getInstance().checkLogin(getActivity())) {
            startActivity(new Intent(getActivity(), SignZhiLeActivity.class));
            finish();
        }
    }
}
