/*
 * Builds a centred prompt dialog on BaseDialog with a title, content text and one confirm button.
 * It is sized to 72% of the screen width returned by the display helper, and its height wraps its
 * content. The text setters write straight to the views found in the constructor, and a confirm
 * click dismisses the dialog and then notifies an optional callback.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrivel.R;

public class ToastDialog extends BaseDialog {

    private TextView mTvPositive;
    private TextView mTvTitle;
    private TextView mTvContent;
    private OnResultCallback mCallback;

    public ToastDialog(Context context) {
        super(context);
        setView(R.layout.dialog_toast_prompt)
                .gravity(Gravity.CENTER)
                .width((int) (mDisplayTool.getwScreen() * 0.72))
                .height(ViewGroup.LayoutParams.WRAP_CONTENT);

        mTvPositive = mContentView.findViewById(R.id.tv_confirm);
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvContent = mContentView.findViewById(R.id.tv_content);
    }

    public void setPositiveText(String txt) {
        mTvPositive.setText(txt);
    }


    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    @Override
    protected void initView() {
        getView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs after the dialog closes; with no
                // callback set, confirm only dismisses.
                dismiss();
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
            }
        });
    }

    public void setOnResultCallback(OnResultCallback callback) {
        mCallback = callback;
    }

    public interface OnResultCallback {
        void onCancel();

        void onConfirm();
    }
}
