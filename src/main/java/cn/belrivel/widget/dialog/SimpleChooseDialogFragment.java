/*
 * A centered confirm dialog fragment with a title, a description, optional positive and negative
 * buttons, and a close icon. The setters, usually called through Builder.create, store text and
 * listeners in fields; these are read only in initView and initListener, so they must be set
 * before the views are created. initView binds the views with ButterKnife and copies the text in,
 * and hides any button whose text EmptyUtils reports as empty. onResume sizes the window, and
 * onDestroyView releases the bindings.
 */
package cn.belrivel.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belrivel.R;
import cn.belrivel.base.BaseDialogFragment;
import cn.belrivel.util.EmptyUtils;

/**
 * 通用提醒弹窗
 */
public class SimpleChooseDialogFragment extends BaseDialogFragment {

    /**
     * These fields are package-visible so the generated binding class can assign and clear them.
     */
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvDesc)
    TextView mTvDesc;
    @BindView(R.id.mTvNegative)
    TextView mTvNegative;
    @BindView(R.id.mTvPositive)
    TextView mTvPositive;
    @BindView(R.id.mImgClose)
    ImageView mImgClose;

    /**
     * A null listener leaves that button with no click action.
     */
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;
    private String mTitle;
    private String mDesc;
    private String mNegativeText;
    private String mPositiveText;
    private Unbinder unbinder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog has no title bar, and touching outside it does not dismiss it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the size is reapplied each time. The int cast truncates: a
        // 1081 px wide screen gives 972.9, which becomes 972.
        if (getDialog()!=null&&getDialog().getWindow()!=null){
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width= (int) (getResources().getDisplayMetrics().widthPixels*0.9);
            layoutParams.height= WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected int contentView() {
        return R.layout.dialog_fragment_simple_choose;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // rootView comes from the base fragment, and the Unbinder is kept so onDestroyView can
        // release it.
        unbinder = ButterKnife.bind(this, rootView);
        mTvTitle.setText(mTitle);
        mTvDesc.setText(mDesc);
        // An empty text hides its button, though the text is still set on it.
        mTvPositive.setVisibility(EmptyUtils.assertEmpty(mPositiveText)?View.GONE:View.VISIBLE);
        mTvPositive.setText(mPositiveText);
        mTvNegative.setVisibility(EmptyUtils.assertEmpty(mNegativeText)?View.GONE:View.VISIBLE);
        mTvNegative.setText(mNegativeText);
    }

    @Override
    protected void initListener() {
        // The buttons do not dismiss the fragment themselves; only the close icon does, so a
        // listener must call dismiss if it should close.
        mTvPositive.setOnClickListener(mPositiveListener);
        mTvNegative.setOnClickListener(mNegativeListener);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and clearing unbinder makes a second call skip.
        if (unbinder!=null){
            unbinder.unbind();
            unbinder=null;
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setNegativeText(String negativeText) {
        mNegativeText = negativeText;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        mNegativeListener = negativeListener;
    }

    public void setPositiveText(String positiveText) {
        mPositiveText = positiveText;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        mPositiveListener = positiveListener;
    }

    /**
     * Collects values and copies them into a new fragment in create. Unset texts stay null, and
     * TextView shows a null title or description as blank.
     */
    public static class Builder{
        String title;
        String desc;
        String negativeText;
        View.OnClickListener negativeListener;
        String positiveText;
        View.OnClickListener positiveListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public SimpleChooseDialogFragment create(){
            // Each call builds a new fragment, so one builder can produce several identical
            // dialogs.
            SimpleChooseDialogFragment dialogFragment = new SimpleChooseDialogFragment();
            dialogFragment.setTitle(title);
            dialogFragment.setDesc(desc);
            dialogFragment.setPositiveText(positiveText);
            dialogFragment.setPositiveListener(positiveListener);
            dialogFragment.setNegativeListener(negativeListener);
            dialogFragment.setNegativeText(negativeText);
            return dialogFragment;
        }


    }
}
