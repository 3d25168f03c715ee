/*
 * Bottom confirmation sheet, inset 20dp on each side, with a title and three buttons. The positive
 * and negative buttons dismiss the sheet and then report onConfirm or onCancel to the registered
 * callback. The third button only dismisses and fires no callback. The text setters relabel views
 * found in the constructor.
 */
package cn.belrivel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrivel.R;

public class PromptBottomDialog extends BaseDialog {

    private TextView mTvPositive;
    private TextView mTvNegative;
    /**
     * Twenty density-independent pixels converted to pixels; at density 3 this is 60, so the sheet
     * is the screen width minus 120 px.
     */
    int dp20;
    private OnResultCallback mCallback;
    private TextView mTvTitle;

    public void setPositiveText(String text) {
        mTvPositive.setText(text);
    }

    public void setNegativeText(String text) {
        mTvNegative.setText(text);
    }

    public void setTitle(String text) {
        mTvTitle.setText(text);
    }

    public PromptBottomDialog(Context context) {
        super(context);
        dp20 = (int) (context.getResources().getDisplayMetrics().density * 20);
        setView(R.layout.dialog_create_recipe_exit_prompt)
                .gravity(Gravity.BOTTOM)
                .width(mDisplayTool.getwScreen() - dp20 * 2).height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .anim(R.style.bottomDialogAnim_style);

        // Looked up in the constructor so the text setters work right after construction; these
        // fields are used only for text, while click handling is attached in initView.
        mTvPositive = mContentView.findViewById(R.id.tv_save_drafts);
        mTvNegative = mContentView.findViewById(R.id.tv_not_save);
        mTvTitle = mContentView.findViewById(R.id.tv_title);
    }

    @Override
    protected void initView() {
        getView(R.id.tv_not_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // dismiss runs first, so the sheet closes even when no callback is registered.
                if(null == mCallback)return;
                mCallback.onCancel();
            }
        });
        getView(R.id.tv_save_drafts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(null == mCallback)return;
                mCallback.onConfirm();
            }
        });
        getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnResultCallback(OnResultCallback callback){
        mCallback = callback;
    }

    public interface OnResultCallback{

        void onConfirm();
        void onCancel();
    }
}
