/*
 * Lets a screen delete or report a talk post, and delete a comment, through the activity passed to
 * the constructor. The choice is offered in one of two ways. The first is a list dialog whose
 * action is fixed by the caller. The second is a dropdown popup with a single label, which is
 * delete when the current user's id equals the author id and report otherwise. Picking the action
 * either posts a delete request through ApiUtil or hands the id to a new ReportHelper. Delete
 * requests show the activity's loading indicator on start and hide it on every outcome, and
 * confirmed deletions are passed on through the callback interfaces.
 */
package cn.belrivel.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.base.NewBaseActivity;
import cn.belrivel.bean.BaseBean;
import cn.belrivel.bean.BaseResponseBean;
import cn.belrivel.helper.ReportHelper;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.model.CommentPo;
import cn.belrivel.widget.CustomPopWindow;
import cn.belrivel.widget.dialog.StringListFunctionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;

public class TalkDeleteReportDelegate {

    /**
     * These labels are both the text shown to the user and the value compared in the click
     * handlers. The function argument must match one exactly; any other value makes a click only
     * close the dialog.
     */
    public static final String ACTION_DELETE = "删除";
    public static final String ACTION_REPORT = "举报";
    private NewBaseActivity mActivity;
    private CustomPopWindow mPwtalkReportOrDelete;
    private StringListFunctionDialog talkReportOrDelete;
    private StringListFunctionDialog functionDialog;
    private ReportHelper reportHelper;
    /**
     * Optional listener given the talk id after a confirmed delete. It is set through
     * setTalkDeleteCallback and may stay null.
     */
    private TalkDeleteCallback mTalkDeleteCallback;

    public TalkDeleteReportDelegate(NewBaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 弹出删除或举报该食话的对话框
     */
    public void showReportOrDeleteTalkDialog(final String id, final String function) {
        // Any earlier dialog is closed and dropped first, so the later dismiss in the click
        // handler closes the dialog the user tapped.
        dismissTalkReportOrDeleteDialog();
        talkReportOrDelete = new StringListFunctionDialog(mActivity, function);
        // Back and outside taps do not close the dialog; the item click handler dismisses it.
        talkReportOrDelete.setCancelable(false);
        talkReportOrDelete.setCanceledOnTouchOutside(false);
        talkReportOrDelete.setTitle(function + "该食话");
        // Every item position runs the same action, because the position argument is ignored.
        talkReportOrDelete.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ACTION_DELETE.equals(function)) {
                    deleteTalk(id);
                } else if (ACTION_REPORT.equals(function)) {
                    report(id, "talk");
                }
                // Dismissing only closes the dialog. A delete request already posted still
                // completes and reports through its callbacks.
                dismissTalkReportOrDeleteDialog();
            }
        });
        talkReportOrDelete.show();
    }

    /**
     * TextUtils.equals returns true for two nulls. With no user info the current id counts as an
     * empty string, so any non-empty authorId gets report. The popup opens directly below v with
     * no offset.
     */
    public void showReportOrDeleteTalkPopupWindow(Activity context, View v, String authorId, final String id) {
        final String function;
        if(TextUtils.equals(BelrivelUserManager.getInstance().getUserInfo()==null? "":BelrivelUserManager.getInstance().getUserInfo().getId(),authorId)){
            function=ACTION_DELETE;
        }else{
            function=ACTION_REPORT;
        }
        // A popup from an earlier call that is still showing is closed before the new one is
        // built.
        dismissTalkReportOrDeletePopupWindow();
        mPwtalkReportOrDelete = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(R.layout.popupwindow_report_or_delete)
                .create()
                .showAsDropDown(v, 0, 0);
        // The label and the click target are looked up in the popup's content view after it has
        // been shown.
        View contentView = mPwtalkReportOrDelete.getPopupWindow().getContentView();
        TextView tvReport = mPwtalkReportOrDelete.getPopupWindow().getContentView().findViewById(R.id.tvReport);
        tvReport.setText(function);
        contentView.findViewById(R.id.tvReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ACTION_DELETE.equals(function)) {
                    deleteTalk(id);
                } else if (ACTION_REPORT.equals(function)) {
                    report(id, "talk");
                }
                dismissTalkReportOrDeletePopupWindow();
            }
        });
    }

    /**
     * The field is set to null after dismissing, so a second call does nothing.
     */
    private void dismissTalkReportOrDeleteDialog() {
        if (talkReportOrDelete != null) {
            talkReportOrDelete.dismiss();
            talkReportOrDelete = null;
        }
    }


    /**
     * Any earlier helper is released before a new one for this id and type is created; both talk
     * menus pass "talk" as the type.
     */
    public void report(String id, String type) {
        releaseReportHelper();
        reportHelper = new ReportHelper(mActivity, id, type);
        reportHelper.showReportDialog();
    }

    /**
     * Public so the owning screen can release the helper itself; calling it when no helper exists
     * does nothing.
     */
    public void releaseReportHelper() {
        if (reportHelper != null) {
            reportHelper.release();
            reportHelper = null;
        }
    }

    /**
     * commentBean must not be null, since its id is read before the request is sent. A reply
     * counts as success only when its state equals "200". On success a toast is shown and the same
     * comment object is passed to callback, if one was given.
     */
    public void deleteComment(String talkId, final CommentPo commentBean, final CommentCallback callback) {
        RequestParams param = new RequestParams();
        param.put("talkid", talkId);
        param.put("commentid", commentBean.getId());
        ApiUtil.post(mActivity, "http://api.recipes.example/app/deleteComment.shtml", param, new ApiCallBack<BaseBean>(BaseBean.class) {
            @Override
            public void onStartLoad() {
                mActivity.showLoading();
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // A reply with any other state goes through onFailed, so the loading indicator is
                // hidden and the failure toast is shown once.
                if (!TextUtils.equals(bean.getState(), "200")) {
                    onFailed();
                    return;
                }
                mActivity.dismissLoading();
                ToastUtil.show("评论删除成功");
                if (callback != null) {
                    callback.onCommentDelete(commentBean);
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show("评论删除失败");
                mActivity.dismissLoading();
            }
        });
    }

    /**
     * Unlike deleteComment, a successful delete shows no toast. The field mTalkDeleteCallback is
     * read when the reply arrives, so a callback set after the request was sent still receives the
     * id.
     */
    private void deleteTalk(final String id) {
        RequestParams param = new RequestParams();
        param.put("talkid", id);
        ApiUtil.post(mActivity, "http://api.recipes.example/app/deleteTalk.shtml", param, new ApiCallBack<BaseResponseBean>(BaseResponseBean.class) {
            @Override
            public void onStartLoad() {
                mActivity.showLoading();
            }

            @Override
            public void onSuccess(BaseResponseBean bean) {
                if (!"200".equals(bean.getState())) {
                    onFailed();
                    return;
                }
                mActivity.dismissLoading();
                if (mTalkDeleteCallback != null) {
                    mTalkDeleteCallback.onTalkDeleteSuccess(id);
                }
            }

            @Override
            public void onFailed() {
                mActivity.dismissLoading();
                ToastUtil.show("删除食话失败");
            }
        });
    }

    public void setTalkDeleteCallback(TalkDeleteCallback talkDeleteCallback) {
        mTalkDeleteCallback = talkDeleteCallback;
    }

    private void dismissTalkReportOrDeletePopupWindow() {
        // Only a popup that is still showing is dismissed and cleared from the field.
        if (mPwtalkReportOrDelete != null && mPwtalkReportOrDelete.getPopupWindow().isShowing()) {
            mPwtalkReportOrDelete.dissmiss();
            mPwtalkReportOrDelete = null;
        }
    }

    /**
     * Receives the id of a talk whose deletion the server confirmed with state 200.
     */
    public interface TalkDeleteCallback {
        void onTalkDeleteSuccess(String talkId);
    }

    /**
     * Receives the same CommentPo object that was passed to deleteComment, once the server
     * confirms its deletion.
     */
    public interface CommentCallback {
        void onCommentDelete(CommentPo comment);
    }
}
