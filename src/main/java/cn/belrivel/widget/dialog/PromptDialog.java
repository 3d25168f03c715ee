/*
 * Shows a centred prompt, 72% of the screen wide, with a text and two buttons. The constructor
 * inflates the layout and looks up the three text views at once, so the text setters work before
 * the dialog is shown. initView runs on the first show and wires the buttons. Each button closes
 * the dialog and then calls the current callback, if there is one.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrivel.R;

/**
 * A centred question with a confirm and a cancel button; each button closes the dialog and then
 * tells the callback.
 */
public class PromptDialog extends BaseDialog {

    private final TextView mTvPositive;
    private final TextView mTvNegative;
    private final TextView mTvContent;
    private OnResultCallback mCallback;

    public PromptDialog(Context context) {
        super(context);
        // setView has to come first, because getView below searches the inflated content. For
        // example, on a 1080 px screen 1080 × 0.72 = 777.6, truncated to a width of 777 px.
        setView(R.layout.dialog_prompt)
                .gravity(Gravity.CENTER)
                .width((int) (mDisplayTool.getwScreen() * 0.72))
                .height(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvPositive = getView(R.id.tv_confirm);
        mTvNegative = getView(R.id.tv_cancel);
        mTvContent = getView(R.id.tv_title);
    }

    public void setPositiveText(String text) {
        mTvPositive.setText(text);
    }

    public void setNegativeText(String text) {
        mTvNegative.setText(text);
    }

    public void setContent(CharSequence content) {
        mTvContent.setText(content);
    }

    public void setContentTextSize(int sp) {
        // TextView.setTextSize(float) reads the value as sp.
        mTvContent.setTextSize(sp);
    }

    @Override
    protected void initView() {
        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so a callback that opens another
                // dialog does so after this one is gone.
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
     * The callback is read at click time, so it may be set or replaced after the dialog is shown;
     * if it is null, the buttons only close the dialog.
     */
    public void setOnResultCallback(OnResultCallback callback) {
        mCallback = callback;
    }

    public interface OnResultCallback {
        void onConfirm();

        void onCancel();
    }

    /** A callback for the dialogs whose cancel button only closes them. */
    public static abstract class SimpleResultCallback implements OnResultCallback {
        /**
         * Left empty so that a subclass needs to implement only onConfirm.
         */
        @Override
        public void onCancel() {
        }
    }
}
