/*
 * Lets the user switch between simplified and traditional Chinese. Tapping either row closes this
 * dialog and shows a reusable confirmation PromptDialog. On confirm, the chosen language is saved
 * as 1 or 2 and MainActivity restarts; cancel does nothing. The stored choice, read in the
 * constructor, decides which row starts selected: 2 means traditional, and any other value means
 * simplified.
 */
package cn.belrivel.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.ui.activities.MainActivity;
import cn.belrivel.util.StringUtil;
import cn.belrivel.util.language.LanguageSpUtil;
import cn.belrivel.util.language.LocalManageUtil;

public class LanguageSwitchDialog extends BaseDialog implements View.OnClickListener {

    private Activity mActivity;
    private PromptDialog mPromptDialog;
    /** The row of the latest tap, which the prompt's confirm applies. */
    private View mTappedView;

    private View mSimplifiedChineseView;
    private View mTraditionalChineseView;

    private ImageView ivSimplifiedChinese;
    private ImageView ivTraditionalChinese;

    public LanguageSwitchDialog(Activity activity) {
        super(activity);
        setView(R.layout.dialog_language)
                .gravity(Gravity.CENTER)
                .width((int) (mDisplayTool.getwScreen() * 0.72))
                .height(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mActivity = activity;
        ivSimplifiedChinese = (ImageView) getView(R.id.ivSimplifiedChineseCheck);
        ivTraditionalChinese = (ImageView) getView(R.id.ivTraditionalCheck);
        mSimplifiedChineseView = getView(R.id.rlSimplifiedChineseCheck);
        mTraditionalChineseView = getView(R.id.rlTvTraditional);

        mTraditionalChineseView.setOnClickListener(this);
        mSimplifiedChineseView.setOnClickListener(this);


        // Clears both check images, then marks as selected the row view, not the image, of the
        // stored language.
        clearSelectedState();
        if (LanguageSpUtil.getInstance(mActivity).getSelectLanguage() == 2) {
            mTraditionalChineseView.setSelected(true);
        } else {
            mSimplifiedChineseView.setSelected(true);
        }
    }


    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        showPromptDialog(v);
    }


    private void convertLanguage(View view) {
        clearSelectedState();
        // Defaults to 1, so a view id outside the two cases saves simplified Chinese.
        int language = 1;
        switch (view.getId()) {
            case R.id.rlSimplifiedChineseCheck:
                ivSimplifiedChinese.setSelected(true);
                language = 1;
                break;
            case R.id.rlTvTraditional:
                ivTraditionalChinese.setSelected(true);
                language = 2;
                break;
        }
        // The choice is saved before MainActivity.reStart is called.
        LocalManageUtil.saveSelectLanguage(mActivity, language);
        MainActivity.reStart(mActivity);
    }

    private void clearSelectedState() {
        ivSimplifiedChinese.setSelected(false);
        ivTraditionalChinese.setSelected(false);
    }

    private void showPromptDialog(final View v) {
        // This dialog closes before the prompt shows, so cancelling the prompt leaves neither
        // dialog open.
        dismiss();
        mTappedView = v;
        // The prompt is built once and reused. Its confirm reads mTappedView at tap time instead
        // of capturing v, so a reused prompt applies the latest tapped row.
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(mActivity);
            mPromptDialog.setPositiveText(StringUtil.getString(R.string.yes));
            mPromptDialog.setContent(StringUtil.getString(R.string.dialog_language_convert_content));
            mPromptDialog.setOnResultCallback(new PromptDialog.OnResultCallback() {
                @Override
                public void onConfirm() {
                    convertLanguage(mTappedView);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mPromptDialog.show();
    }

}
