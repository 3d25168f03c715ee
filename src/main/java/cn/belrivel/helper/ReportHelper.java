/*
 * Lets the user report one piece of content, identified by an id and a content type.
 * showReportDialog opens a list of reasons. Picking one posts the reason to the report endpoint
 * while a non-cancellable loading dialog is shown. When the reply carries a list of titled URLs, a
 * second, titled list is shown and the chosen URL is posted in turn. Each dialog is kept in a
 * field so it can be replaced or closed, and release closes them.
 */
package cn.belrivel.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import cn.belrivel.R;
import cn.belrivel.api.ApiCallBack;
import cn.belrivel.api.ApiUtil;
import cn.belrivel.bean.ReportResult;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.widget.dialog.BelrivelLoadingDialog;
import cn.belrivel.widget.dialog.StringListFunctionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

public class ReportHelper implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Values for the constructor's type argument, which is sent to the server as ctype.
     */
    public static final String TYPE_RECIPE = "recipe";
    public static final String TYPE_TALK = "talk";
    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_ARTICLE_COMMENT = "articlecomment";

    /**
     * Row labels for the first dialog, resolved once when the class loads; index i must match
     * REPORT_TYPE[i].
     */
    private static final String[] REPORT_DES = {StringUtil.getString(R.string.report_ad), StringUtil.getString(R.string.report_sexy), StringUtil.getString(R.string.report_copy), StringUtil.getString(R.string.report_other)};
    /**
     * Reason codes sent as the type parameter, in the same order as REPORT_DES, so tapping the
     * third row sends "copy".
     */
    private static final String[] REPORT_TYPE = {"ad", "sexy", "copy", "other"};

    private final Activity activity;
    private BelrivelLoadingDialog loadingDialog;
    private final StringListFunctionDialog functionDialog;
    private AlertDialog alertDialog;
    private final String id;
    private final String type;
    /**
     * Second-step dialog built from the server's reply; it is null while none is shown.
     */
    private StringListFunctionDialog mAdReportListDialog;

    public ReportHelper(Activity activity, String id, String type) {//type取值为常量值 TYPE_RECIPE,TYPE_TALK,TYPE_COMMENT,TYPE_ARTICLE_COMMENT
        this.activity = activity;
        this.id = id;
        this.type = type;
        // The helper itself listens for row taps, so onItemClick receives a position into
        // REPORT_DES.
        functionDialog = new StringListFunctionDialog(activity, REPORT_DES);
        // The title is set but stays hidden because setShowTitle is false.
        functionDialog.setShowTitle(false);
        functionDialog.setTitle(StringUtil.getString(R.string.report));
        functionDialog.setItemClickListener(this);
    }

    public void showReportDialog() {
        functionDialog.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes REPORT_TYPE directly, which holds only while the dialog's rows come
        // from REPORT_DES.
        report(REPORT_TYPE[position]);
        functionDialog.dismiss();
    }

    /**
     * cid carries the content id, type carries the chosen reason and ctype carries the content
     * type given to the constructor.
     */
    private void report(String reportType) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("cid", id);
        params.put("type", reportType);
        params.put("ctype", type);
        ApiUtil.post(activity, "http://api.recipes.example/public/reportContent.shtml", params, new ApiCallBack<ReportResult>(ReportResult.class) {
            @Override
            public void onSuccess(ReportResult result) {
                ReportHelper.this.dismissLoading();
                // A state of "200" with data goes on to the second step; a "200" without data, or
                // any other state, only shows the server's message.
                if ("200".equals(result.getState())) {
                    if (result.getData() == null) {
                        ToastUtil.show(result.getMessage());
                    } else {
                        dealReportUri(result.getData());
                    }
                } else {
                    ToastUtil.show(result.getMessage());
                }
            }

            @Override
            public void onFailed() {
                // The loading dialog is closed on both paths so it cannot stay on screen, since
                // the user cannot cancel it.
                ToastUtil.show(R.string.toast_report_failed);
                ReportHelper.this.dismissLoading();
            }
        });
    }

    private void dealReportUri(ReportResult.DataBean bean) {
        // Any earlier second-step dialog is closed before a new one replaces the field.
        dismissAdReportDialog();
        List<ReportResult.DataBean.ListBean> list = bean.getList();
        // A null or empty list shows nothing, and the user only sees the loading dialog close.
        if (null != list && 0 != list.size()) {
            String[] titles = new String[list.size()];
            final Map<String, String> urlMap = new ArrayMap<>();
            for (int i = 0; i < list.size(); i++) {
                titles[i] = list.get(i).getTitle();
                // URLs are keyed by title, so two rows with the same title both lead to the URL of
                // the later row.
                urlMap.put(list.get(i).getTitle(), list.get(i).getUrl());
            }
            mAdReportListDialog = new StringListFunctionDialog(activity, titles);
            mAdReportListDialog.setShowTitle(true);
            mAdReportListDialog.setTitle(bean.getText());
            final String[] finalTitles = titles;
            mAdReportListDialog.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    dismissAdReportDialog();
                    // Finds the URL through the tapped row's title.
                    uriReport(urlMap.get(finalTitles[position]));
                    dismissAdReportDialog();
                }
            });
            mAdReportListDialog.show();
        }
    }

    private void uriReport(String url) {
        // A null or empty URL returns at once, before any loading dialog is shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        showLoading();
        ApiUtil.post(activity, url, null, new ApiCallBack<ReportResult>(ReportResult.class) {
            @Override
            public void onSuccess(ReportResult result) {
                dismissLoading();
                // The server's message is shown whatever state the reply carries.
                ToastUtil.show(result.getMessage());
            }

            @Override
            public void onFailed() {
                ToastUtil.show(R.string.toast_operate_failed);
                dismissLoading();
            }
        });
    }

    private void showLoading() {
        // Closing any current loading dialog first keeps at most one on screen and tracked by the
        // field.
        dismissLoading();
        loadingDialog = new BelrivelLoadingDialog(activity);
        // Neither back nor an outside touch closes it; only dismissLoading, called from a
        // callback, does.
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
     * Closes every dialog this helper may hold; call it when the owning activity is going away.
     */
    public void release() {
        dismissLoading();
        dismissAlertDialog();
        dismissAdReportDialog();
        functionDialog.dismiss();
    }

    private void dismissAlertDialog() {
        if (null != alertDialog) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Null-safe, and clearing the field lets dealReportUri, the row click and release call it
     * repeatedly.
     */
    private void dismissAdReportDialog() {
        if (mAdReportListDialog != null) {
            mAdReportListDialog.dismiss();
            mAdReportListDialog = null;
        }
    }
}
