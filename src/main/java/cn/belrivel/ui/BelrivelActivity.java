/*
 * Base activity that gives subclasses one loading dialog at a time, toast helpers, a typed view
 * lookup and a locale-adjusted base context. onCreate prepares a layout inflater and the older
 * progress dialog. showLoading first dismisses any dialog it already holds, and onDestroy
 * dismisses the current one. attachBaseContext wraps the context through LocalManageUtil unless a
 * subclass turns that off.
 */
package cn.belrivel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.belrivel.R;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageFileUtil;
import cn.belrivel.util.language.LocalManageUtil;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;

public class BelrivelActivity extends AppCompatActivity {

    protected LayoutInflater lf;
    protected DisplayTool displayTool = new DisplayTool();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for subclasses to inflate layouts; it is only set here, so it is null before
        // onCreate runs.
        lf = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        cpreDialog = new CustomProgressDialog(this);
    }


    /****************************** 进度加载 ***************************************/
    private BelrivelLoadingDialog loadingDialog;
    /** The older screens' own progress dialog, handed to their handlers. */
    protected CustomProgressDialog cpreDialog;

    /**
     * The context argument is not read; this shows the same dialog as showLoading(): cancelable by
     * back, but not by a touch outside it.
     */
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
        // Showing a dialog on a finishing or destroyed activity can throw a window error, so the
        // call does nothing then.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Closing the previous dialog first keeps the field pointing at the only visible one;
        // without it the old dialog would stay on screen with no reference left to dismiss it.
        dismissLoading();
        loadingDialog = new BelrivelLoadingDialog(this);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes repeated calls harmless.
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, so it is not left attached to a
        // destroyed activity.
        dismissProgress();
        super.onDestroy();
    }

    /**
     * 短暂内容提示
     */
    public void showToast(String msg) {
        // Any exception from building or showing the toast is caught and printed, so a message
        // cannot crash the caller.
        try {
            showToast(Toast.LENGTH_SHORT, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToast(int type, String msg) {
        Toast.makeText(this, msg, type).show();
    }

    /** The image options of the older screens' image loads. */
    public DisplayImageOptions getDisplayImageOptions() {
        return ImageFileUtil.getDisplayOptions();
    }

    /** Tells that the network can't be reached. */
    protected void showNetToast() {
        // Inflated with no parent because a toast view has no container; the layout must hold a
        // TextView with id content.
        View view = getLayoutInflater().inflate(R.layout.toast, null);
        ((TextView) view.findViewById(R.id.content)).setText("无法连接网络");
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Runs a thread's notify (a Runnable that changes views) on the UI thread. */
    public void onReceived(Runnable notify) {
        runOnUiThread(notify);
    }

    /**
     * The return type is inferred from the assignment, e.g. TextView t = $(R.id.content); a
     * mismatched type fails with ClassCastException at that assignment.
     */
    public <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Subclasses returning false from isEnableAttachLocalContext keep the system context
        // instead of the one from LocalManageUtil.
        newBase = isEnableAttachLocalContext()
                ? LocalManageUtil.setLocal(newBase)
                : newBase;
        super.attachBaseContext(newBase);
    }

    protected boolean isEnableAttachLocalContext() {
        return true;
    }
}
