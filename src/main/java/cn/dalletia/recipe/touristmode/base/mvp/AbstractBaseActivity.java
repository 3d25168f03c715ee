/*
 * Gives each tourist-mode screen a fixed startup order and an optional loading dialog. initView
 * and initData run only after the presenter is attached, so both may use mPresenter. onDestroy
 * closes the dialog before detaching the presenter.
 */
package cn.dalletia.recipe.touristmode.base.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.belrivel.util.ImmersionUtils;
import cn.belrivel.view.NewProgressDialog;

/**
 * A tourist-mode screen: sets getContentViewId(), attaches the presenter from createPresenter()
 * to itself, then runs initView and initData; the presenter is detached when the screen goes.
 */
public abstract class AbstractBaseActivity<V extends BaseView, P extends AbstractBasePresenter<V>> extends AppCompatActivity {
    protected P mPresenter;
    private NewProgressDialog loadingDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTransparentStatusBar()) {
            ImmersionUtils.setTransparentStatusBar(this);
        }
        setContentView(getContentViewId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The cast is not checked against V. The subclass must itself implement the
            // presenter's view type, or the call fails at the erased BaseView check.
            mPresenter.attachView((V) this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from outliving its window.
        dismissLoadingDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Whether the content draws under a transparent status bar.
     */
    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected void showLoadingDialog() {
        // The dialog is made once on first use and reused; the isShowing check makes repeated
        // calls harmless.
        if (loadingDialog == null) {
            loadingDialog = new NewProgressDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract P createPresenter();
}
