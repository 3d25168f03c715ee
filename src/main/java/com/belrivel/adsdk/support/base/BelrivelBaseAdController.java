/*
 * Base for every platform's ad controller. It keeps the Activity, the position id and a load
 * callback of type C, creates the platform ad object in the constructor through doInit, and clears
 * the callback on destroy. It also offers a confirm dialog that passes the user's choice to a
 * download callback.
 */
package com.belrivel.adsdk.support.base;

import android.app.Activity;
import android.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * 各平台广告控制器的基类
 *
 * @param <C> 加载结果回调
 */
public abstract class BelrivelBaseAdController<C> {

    protected Activity mActivity;
    protected final String posId;
    protected C mAdLoadCallback;

    public BelrivelBaseAdController(Activity activity, String posId) {
        this.mActivity = activity;
        this.posId = posId;
        // doInit runs inside the base constructor, before subclass field initializers and
        // constructor bodies, so at that point it can rely only on mActivity and posId.
        doInit();
    }

    /**
     * 创建平台的广告对象，构造时调用一次
     */
    protected abstract void doInit();

    public abstract String getAdPlatform();

    public abstract void notifyAdLoadFailed(String errorCode, String error);

    public void setAdLoadCallback(C callback) {
        this.mAdLoadCallback = callback;
    }

    public void destroy() {
        // After destroy the callback is null, so subclasses must null-check mAdLoadCallback before
        // reporting any late platform result.
        mAdLoadCallback = null;
    }

    /**
     * 广告要下载应用时先问用户，确认才下载
     */
    protected void showDownloadDialog(Activity activity, final DownloadConfirmCallBack callBack) {
        // A missing or finishing Activity cannot show a dialog, so the download is treated as
        // cancelled right away.
        if (activity == null || activity.isFinishing()) {
            if (callBack != null) {
                callBack.onCancel();
            }
            return;
        }
        // The dialog is not cancelable, so back and outside taps cannot dismiss it and the choice
        // comes from one of the two buttons.
        new AlertDialog.Builder(activity)
                .setMessage("是否下载该应用？")
                .setPositiveButton("下载", (dialog, which) -> {
                    if (callBack != null) {
                        callBack.onConfirm();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
