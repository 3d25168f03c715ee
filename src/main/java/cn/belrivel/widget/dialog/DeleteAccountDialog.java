/*
 * Builds a centered confirmation dialog, 72% of the screen width, from the shared prompt layout,
 * whose body text alternates plain and highlighted runs for account deletion. The constructor
 * sizes the window, looks up the three text views, styles them, and then fills the text through
 * the same public setters that callers can use later. A tap on either button first dismisses the
 * dialog and then reports the choice to the registered OnResultCallback, if there is one.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belrivel.R;

import com.binaryfork.spanny.Spanny;

public class DeleteAccountDialog extends BaseDialog {

    private Context mContext;

    private TextView mTvPositive;
    private TextView mTvNegative;
    private TextView mTvTitle;

    private int paddingLR;
    private int paddingTB;
    private int lightTextColor;

    private OnResultCallback mCallback;

    public DeleteAccountDialog(Context context) {
        super(context);
        mContext = context;
        setView(R.layout.dialog_prompt)
                .gravity(Gravity.CENTER)
                .width((int) (mDisplayTool.getwScreen() * 0.72))
                .height(ViewGroup.LayoutParams.WRAP_CONTENT);

        paddingLR = mDisplayTool.dip2px(15);
        paddingTB = mDisplayTool.dip2px(24);
        // The positive text goes to the view with id tv_cancel and the negative text to
        // tv_confirm, and initView ties onConfirm to mTvPositive, so these pairings must change
        // together if the ids change.
        mTvPositive = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mTvNegative = (TextView) mContentView.findViewById(R.id.tv_confirm);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvPositive.setTextColor(Color.parseColor("#030303"));
        mTvTitle.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);

        // This must be resolved before inflateContentText runs, because the spans there read this
        // field; if the call came first, the highlight would use the int default 0, which is a
        // transparent color.
        lightTextColor = ContextCompat.getColor(mContext, R.color.fe5233f);

        inflateContentText();
    }

    private void inflateContentText() {
        // Segments 2 and 4 get the highlight color, while segments 1, 3 and 5 keep the view's
        // default color; all five are joined in order into one CharSequence.
        Spanny spanny = new Spanny(mContext.getString(R.string.delete_account_tip_1));
        spanny.append(mContext.getString(R.string.delete_account_tip_2), new ForegroundColorSpan(lightTextColor))
                .append(mContext.getString(R.string.delete_account_tip_3))
                .append(mContext.getString(R.string.delete_account_tip_4), new ForegroundColorSpan(lightTextColor))
                .append(mContext.getString(R.string.delete_account_tip_5));
        setContent(spanny);
        setPositiveText(mContext.getString(R.string.delete_account_confirm));
        setNegativeText(mContext.getString(R.string.delete_account_cancel));
        setContextTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    public void setPositiveText(String text) {
        mTvPositive.setText(text);
    }

    public void setNegativeText(String text) {
        mTvNegative.setText(text);
    }

    public void setContent(CharSequence content) {
        mTvTitle.setText(content);
    }

    public void setContentTextSize(int sp) {
        mTvTitle.setTextSize(sp);
    }

    public void setContextTextGravity(int gravity) {
        mTvTitle.setGravity(gravity);
    }

    @Override
    protected void initView() {
        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback always sees
                // this dialog already closed.
                dismiss();
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
            }
        });
        mTvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
    }

    /**
     * Only one callback is held: a later call replaces the earlier one, and null turns the
     * notifications off.
     */
    public void setOnResultCallback(OnResultCallback callback) {
        mCallback = callback;
    }

    public interface OnResultCallback {
        void onConfirm();

        void onCancel();
    }
}
