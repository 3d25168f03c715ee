package cn.dalletia.recipe.touristmode.base.mvp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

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
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setContentView(getContentViewId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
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
