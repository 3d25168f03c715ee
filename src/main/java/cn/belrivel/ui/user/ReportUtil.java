/*
 * Shows a one-entry report menu for a comment inside the given activity and, when that entry is
 * tapped, opens the report dialog from ReportUserHelper. The earlier dialog is dismissed and the
 * earlier helper released before a new one replaces it, so at most one of each is held at a time.
 */
package cn.belrivel.ui.user;

import android.app.Activity;
import android.view.View;

import cn.belrivel.R;
import cn.belrivel.helper.ReportUserHelper;
import cn.belrivel.util.StringUtil;
import cn.belrivel.widget.dialog.StringListFunctionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ReportUtil {
    private static final String REPORT_COMMENT = StringUtil.getString(R.string.report);
    private StringListFunctionDialog functionDialog;
    private ReportUserHelper ReportUserHelper;

    private Activity context;

    public ReportUtil(Activity context) {
        this.context = context;
    }

    public void showDeletedOrReportCommentDialog() {
        if (context.isFinishing()) {
            return;
        }

        String itemTitle = REPORT_COMMENT;
        if (functionDialog != null) {
            functionDialog.dismiss();
            functionDialog = null;
        }
        functionDialog = new StringListFunctionDialog(getContext(), itemTitle);
        // The title is the format_this_comment string with the report label filled into its
        // placeholder.
        functionDialog.setTitle(String.format(getContext().getString(R.string.format_this_comment), itemTitle));
        functionDialog.setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The activity may have begun finishing while the dialog was open, so the click is
                // ignored in that case.
                if (context.isFinishing()) {
                    return;
                }
                reportComment();
                functionDialog.dismiss();
            }
        });
        functionDialog.show();
    }

    private void reportComment() {
        if (ReportUserHelper != null) {
            ReportUserHelper.release();
            ReportUserHelper = null;
        }
        ReportUserHelper = new ReportUserHelper(getContext());
        ReportUserHelper.showReportDialog();
    }

    public Activity getContext() {
        return context;
    }
}
