/*
 * Shows a full-window menu of report reasons and sends the chosen reason for one item to the
 * server, and offers a second dialog that deletes or reports a comment. Tapping a reason dismisses
 * the menu, stores a reason code in reportType, and starts a new ReportTask. The task reads that
 * code in the background together with typeId and typeString, so the code must be stored before
 * the task starts. On the UI thread, the task then shows the result either as a MessageUrlDialog
 * or as text passed to messageHandler. Deleting a comment posts directly, and reporting a comment
 * is handed to a new ReportHelper.
 */
package cn.belrivel.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.belrivel.R;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.NewTalkCommentBean;
import cn.belrivel.bean.Result;
import cn.belrivel.helper.ReportHelper;
import cn.belrivel.http.Api;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.ShowToast;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.view.TopWindowButton;
import cn.belrivel.widget.dialog.StringListFunctionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;

/**
 * 举报
 *
 */
public class ReportView {

    private Activity activity;
    private PopupWindow mPopupWindow;
    private LayoutInflater inflater;
    private TopWindowButton topwindowButton;
    /**
     * Created once per instance and shared by every ReportTask this view starts.
     */
    Api api;
    /**
     * 举报封装的类型
     */
    private String reportType = "";

    /**
     * typeId is the id of the reported item and type is sent as typeString; for example,
     * TalkDeletePopWin passes a comment id with "comment", or a talk id with "talk".
     */
    public ReportView(Activity activity, String typeId, String type) {
        this.typeString = type;
        this.activity = activity;
        api = new Api();

        this.typeId = typeId;
        st = new ShowToast(activity);
        topwindowButton = new TopWindowButton(activity);
        messageHandler = new MessageHandler(st);
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The form the older screens call: the menu is shown over the whole window, so the id of the
     * view it was once anchored to isn't used.
     */
    public ReportView(Activity activity, String typeId, int viewId, String type) {
        this(activity, typeId, type);
    }

    /**
     * 举报和删除评论的类型
     */
    private String typeString = "";
    private String typeId = "";
    public static final String REPORT_COMMENT = "举报";
    public static final String DELETE_COMMENT = "删除";

    private ShowToast st;
    private MessageHandler messageHandler = null;
    private ReportHelper reportHelper;

    /**
     * 展示举报的菜单
     */
    public void showReporDetailtWindow() {

        // A fresh popup and fresh listeners are built on every call, and the old mPopupWindow
        // reference is dropped, so this must run before showAtLocation.
        initReportDetailTopWindow();
        // Anchored to the decor view at CENTER with fill-parent size, so the menu covers the whole
        // window whichever view triggered it.
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        mPopupWindow.update();
    }

    /**
     * 弹出举报菜单
     */
    private void initReportDetailTopWindow() {

        mPopupWindow = null;
        View popprovinceView = inflater.inflate(
                R.layout.popwindows_frame, null);

        LinearLayout popLinearLayout = (LinearLayout) popprovinceView
                .findViewById(R.id.frameLayout);
        // The popup is focusable, so touches and keys go to it while it is open.
        mPopupWindow = new PopupWindow(popprovinceView,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);
        // Taps outside the content don't close it; because it fills the window, the reason buttons
        // and the cancel view are the ways to close it by touch.
        mPopupWindow.setOutsideTouchable(false);

        // Each reason gets one button from topwindowButton with its label; the listener dismisses
        // the menu, records the code the server receives, then starts the report.
        topwindowButton.initBlueButton(popprovinceView, popLinearLayout, "广告").setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                reportType = "ad";
                // A new task is created per click because an AsyncTask instance can be executed
                // only once.
                new ReportTask().execute();
            }
        });

        topwindowButton.initBlueButton(popprovinceView, popLinearLayout, "盗图或抄袭").setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                reportType = "copy";
                new ReportTask().execute();
            }
        });


        topwindowButton.initBlueButton(popprovinceView, popLinearLayout, "内容错误").setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                reportType = "error";
                new ReportTask().execute();
            }
        });


        topwindowButton.initBlueButton(popprovinceView, popLinearLayout, "其它").setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                reportType = "other";
                new ReportTask().execute();
            }
        });

        // Cancel only closes the menu; no request is sent.
        View buttonCancel = popprovinceView.findViewById(R.id.cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Holds the single progress dialog used by ReportTask.
     */
    private CustomProgressDialog cpreDialog = null;

    /**
     * Any earlier dialog is cancelled before a new one replaces it, so at most one dialog is
     * referenced at a time.
     */
    protected void showProgress(Context context) {
        if (cpreDialog != null) {
            cpreDialog.cancel();
        }
        cpreDialog = new CustomProgressDialog(context);
        cpreDialog.show();
    }

    protected void dismissProgress() {
        if (cpreDialog != null && cpreDialog.isShowing()) {
            cpreDialog.dismiss();
        }
    }

    public interface CommentListener {
        void onComment(NewTalkCommentBean response);

        void onCommentDelete(NewTalkCommentBean item);
    }

    /**
     * Calls api.sentWeiboReport off the UI thread and turns its result into user feedback on the
     * UI thread.
     */
    private class ReportTask extends AsyncTask<Activity, Integer, String> {

        @Override
        protected void onPreExecute() {
            showProgress(activity);
        }

        @Override
        protected String doInBackground(Activity... params) {

            try {
                // Any exception is printed and turned into a null response, which onPostExecute
                // reports with the failure text.
                return api.sentWeiboReport(typeId,
                        reportType, typeString, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            dismissProgress();
            if (response != null) {
                Message message = new Message();
                try {
                    dismissProgress();
                    Result result = JsonToObject.jsonToNewResult(response);
                    // A non-empty uri opens a MessageUrlDialog showing the uri and message; a null
                    // or empty uri (length 0) sends only the message text.
                    if (result.getUri() != null
                            && result.getUri().length() > 0) {
                        MessageUrlDialog messageDialog = new MessageUrlDialog(
                                activity);
                        messageDialog.dialog(result.getUri(),
                                result.getMessage());
                    } else {
                        message.obj = result.getMessage();
                        messageHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // If the response cannot be parsed, the fixed text 举报失败 is sent instead.
                    e.printStackTrace();
                    message.obj = "举报失败";
                    messageHandler.sendMessage(message);
                }
            } else {
                // A null response, from an exception or from the api, gives the same fixed failure
                // text as a parse error.
                Message message = new Message();
                message.obj = "举报失败";
                messageHandler.sendMessage(message);
            }
        }
    }

    /**
     * Kept so that a dialog still open from an earlier call is dismissed before another is built.
     */
    private StringListFunctionDialog functionDialog;

    /**
     * function is expected to be DELETE_COMMENT or REPORT_COMMENT and also forms the title, e.g.
     * "删除" gives "删除该评论"; the item position is ignored, so any item click runs the function, and
     * any other value only closes the dialog.
     */
    public void showDeletedOrReportCommentDialog(final String commentId, final String function) {
        if (functionDialog != null) {
            functionDialog.dismiss();
            functionDialog = null;
        }
        functionDialog = new StringListFunctionDialog(activity, function);
        functionDialog.setTitle(function + "该评论");
        functionDialog.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (DELETE_COMMENT.equals(function)) {
                    deleteComment(commentId);
                } else if (REPORT_COMMENT.equals(function)) {
                    reportComment(commentId);
                }
                functionDialog.dismiss();
            }
        });
        functionDialog.show();
    }

    /**
     * Any previous ReportHelper is released first, and the new one reports the comment with type
     * "comment".
     */
    private void reportComment(String commentId) {
        if (reportHelper != null) {
            reportHelper.release();
            reportHelper = null;
        }
        reportHelper = new ReportHelper(activity, commentId, "comment");
        reportHelper.showReportDialog();

    }

    /**
     * 删除评论
     */
    private void deleteComment(final String commentId) {
        // The talkid is this view's typeId and the commentid is the one chosen; no response
        // handler is passed here.
        RequestParams params = new RequestParams();
        params.put("talkid", typeId);
        params.put("commentid", commentId);
        ApiUtil.post(activity, "http://api.cookbook.example/api/deleteComment.shtml", params, null);
    }
}
