/*
 * Builds a vertical list of five tappable labels in code, each wired to onClick. show picks which
 * labels are visible from the mode and two flags, then opens the popup. onClick closes the popup
 * first and forwards the tapped label to the Callback set with setCallback. targetId and
 * targetName are public holders that aren't read in this class.
 */
package cn.belrivel.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The action menu of a talk or a comment, at the bottom of the screen: reply and copy (comments
 * only), delete, report, cancel. A choice closes the menu and goes to the callback.
 */
public class ReplyDialog extends PopupWindow implements View.OnClickListener {

    /** Mode of {@link #show(View, boolean, boolean, int)}: a comment's menu, or a talk's. */
    public static final int MODE_COMMENT = 0;
    /**
     * Any mode other than MODE_COMMENT hides reply and copy, just as MODE_TALK does.
     */
    public static final int MODE_TALK = 1;

    public String targetId;
    public String targetName;
    private final TextView mReply;
    private final TextView mCopy;
    private final TextView mDelete;
    private final TextView mReport;
    private final TextView mCancel;
    private Callback mCallback;

    public ReplyDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        mReply = addItem(layout, "回复");
        mCopy = addItem(layout, "复制");
        mDelete = addItem(layout, "删除");
        mReport = addItem(layout, "举报");
        mCancel = addItem(layout, "取消");
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Each label is 50 dp tall and sits 1 px below the one before it, so the light gray layout
     * background shows through as a thin divider. At density 2.0, a label is 100 px tall.
     */
    private TextView addItem(LinearLayout layout, String text) {
        TextView item = new TextView(layout.getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#292929"));
        item.setBackgroundColor(Color.WHITE);
        item.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * layout.getResources().getDisplayMetrics().density));
        params.topMargin = 1;
        layout.addView(item, params);
        return item;
    }

    /** Shows the menu at the bottom of the anchor's window; delete and report only when allowed. */
    public void show(View anchor, boolean showDelete, boolean showReport, int mode) {
        // Cancel is never hidden. In MODE_COMMENT with both flags false, the menu shows reply,
        // copy and cancel.
        mReply.setVisibility(mode == MODE_COMMENT ? View.VISIBLE : View.GONE);
        mCopy.setVisibility(mode == MODE_COMMENT ? View.VISIBLE : View.GONE);
        mDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        mReport.setVisibility(showReport ? View.VISIBLE : View.GONE);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // The menu closes on every tap, cancel included; without a callback, a tap does nothing
        // more than close it.
        dismiss();
        if (mCallback == null || v == mCancel) {
            return;
        }
        if (v == mReply) {
            mCallback.onReply();
        } else if (v == mCopy) {
            mCallback.onCopy();
        } else if (v == mDelete) {
            mCallback.onDelete();
        } else if (v == mReport) {
            mCallback.onReport();
        }
    }

    public interface Callback {
        void onReply();

        void onCopy();

        void onDelete();

        void onReport();
    }
}
