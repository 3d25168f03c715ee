package cn.belrivel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.belrivel.util.language.LocalManageUtil;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;

public class BelrivelActivity extends AppCompatActivity {

    protected LayoutInflater lf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lf = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    }


    /****************************** 进度加载 ***************************************/
    private BelrivelLoadingDialog loadingDialog;

    public void showProgress(Context context) {
        showLoading(true, false);
    }

    public void dismissProgress() {
        dismissLoading();
    }

    public void showLoading() {
        showLoading(true, false);
    }

    public void showLoading(boolean cancelable, boolean canceledOnTouchOutside) {
        // Showing a dialog on a finishing or destroyed activity has no valid window, so the
        // request is silently dropped.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Only one loading dialog exists at a time; the previous one is dismissed before its
        // reference is replaced, so none is left on screen unreachable.
        dismissLoading();
        loadingDialog = new BelrivelLoadingDialog(this);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        dismissProgress();
        super.onDestroy();
    }

    /**
     * 短暂内容提示
     */
    public void showToast(String msg) {
        // Any failure while showing the toast is logged and swallowed, so callers never crash on a
        // message.
        try {
            showToast(Toast.LENGTH_SHORT, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToast(int type, String msg) {
        Toast.makeText(this, msg, type).show();
    }

    public <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate; subclasses return false from isEnableAttachLocalContext to keep
        // the unmodified base context.
        newBase = isEnableAttachLocalContext()
                ? LocalManageUtil.setLocal(newBase)
                : newBase;
        super.attachBaseContext(newBase);
    }

    protected boolean isEnableAttachLocalContext() {
        return true;
    }
}
