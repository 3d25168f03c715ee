/*
 * Shows the same four report reasons as a list. When one is picked, a loading dialog appears and
 * is replaced one second later by a fixed toast on the main thread. No request is sent, and the
 * chosen reason code goes no further than report.
 */
package cn.belrivel.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;
import cn.belrivel.widget.dialog.StringListFunctionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ReportUserHelper implements BaseQuickAdapter.OnItemClickListener {

    private static final String[] REPORT_DES = {StringUtil.getString(R.string.report_ad), StringUtil.getString(R.string.report_sexy), StringUtil.getString(R.string.report_copy), StringUtil.getString(R.string.report_other)};
    private static final String[] REPORT_TYPE = {"ad", "sexy", "copy", "other"};

    private final Activity activity;
    private BelrivelLoadingDialog loadingDialog;
    private final StringListFunctionDialog functionDialog;
    private AlertDialog alertDialog;
    /**
     * Bound to the main looper so the delayed toast and the dialog dismissal run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private StringListFunctionDialog mAdReportListDialog;

    public ReportUserHelper(Activity activity) {
        this.activity = activity;
        functionDialog = new StringListFunctionDialog(activity, REPORT_DES);
        functionDialog.setShowTitle(false);
        functionDialog.setTitle(StringUtil.getString(R.string.report));
        functionDialog.setItemClickListener(this);
    }

    public void showReportDialog() {
        functionDialog.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes REPORT_TYPE, which lines up with the rows of REPORT_DES.
        report(REPORT_TYPE[position]);
        functionDialog.dismiss();
    }

    private void report(String reportType) {
        showLoading();
        // After 1000 ms the toast appears and dismissLoading closes the dialog that showLoading
        // just opened.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("举报成功");
                dismissLoading();
            }
        }, 1000);
    }

    private void showLoading() {
        // Closes any earlier loading dialog so that two quick picks leave only the newest one
        // tracked.
        dismissLoading();
        loadingDialog = new BelrivelLoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Closes the loading and alert dialogs; the reason list itself is not dismissed here.
     */
    public void release() {
        dismissLoading();
        dismissAlertDialog();
    }

    private void dismissAlertDialog() {
        if (null != alertDialog) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

}
